/*
 * Builds a Drawing for a document. renderWithOptions sizes the output from the options'
 * resolutions and margins, then scales and shifts a container so the document's picture bounds
 * fill the area inside the margins. It may add a color-filled rectangle to that container, then
 * renders the document through a MapViewport into a PictureCanvas and adds the canvas tree after
 * it. The static helpers do only the canvas step, and the mode field decides when the rectangle is
 * drawn and whether applyBackground runs.
 */
package app.render;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.MathOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.rendering.BaseRenderer;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.Drawing;
import a.a.a.x5.b.a.scene.Group;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;
import app.engine.drawing.PathPainter;
import app.document.Document;
import app.imaging.FloatRect;
import app.imaging.SeekableStream;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;
import app.draw.style.Transform;
import app.codec.pixels.PictureCanvas;
import app.map.view.MapViewport;
import xmp.core.geometry.FrameState;
import app.chart.settings.CounterSettings;
import app.chart.settings.DirectoryBase;
import app.chart.settings.LegacyOptions;
import app.util.UnitConverter;

public class MetafileRenderer extends BaseRenderer {
    private Drawing output;
    /**
     * Each renderWithOptions call overwrites this with the ARGB color from the legacy options' tag
     * values; paletteColor137 is the value the mode 0 test compares against.
     */
    private Color2 colorType = Color2.paletteColor137;
    private final Document context;
    private final int mode;

    public MetafileRenderer(Document context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * Renders the picture and returns an PathPainter with the Picture.
     *
     * @param document Document.
     * @param stream Stream.
     */
    public static PathPainter renderPicture(Document document, SeekableStream stream, int level) {
        FrameState colorType = document.getFrameState();
        // The canvas itself is returned, after prepare has been called on the viewport built
        // around it.
        PictureCanvas canvas = new PictureCanvas(colorType);
        MapViewport renderer = new MapViewport(document, canvas, level);
        renderer.prepare();
        return canvas;
    }

    /**
     * Renders the picture and adds it to the group.
     *
     *
     * @param group Group that receives the rendered picture.
     * @param document  Document.
     * @param level Level.
     */
    public static void drawRendered(Group group, Document document, SeekableStream stream, int level) {
        PathPainter pathPainter = renderPicture(document, stream, level);
        group.addChild(pathPainter.buildTree());
    }

    @Override
    public Drawing renderWithOptions(DirectoryBase options) {
        DirectoryBase legacy = ValueConverter.coerce(options, LegacyOptions.class);

        // Options that do not coerce to LegacyOptions are rejected, with their class name in the
        // message.
        if (legacy == null) {
            throw new ArgumentException(
                    StringUtil.concatStrings("options class =", ArrayUtil.classOf(options).getName(),
                            " is not MetaFileRasterizationOptions"));
        }

        // Width comes from getYResolution plus twice getPosX, and height from getXResolution plus
        // twice getPosY; each sum is passed with 96 to dpiConvert and rounded up.
        output = new Drawing(ValueConverter.doubleToInt(
                MathOps.ceil(UnitConverter.dpiConvert(options.getYResolution() + options.getPosX() * 2, 96))),
                ValueConverter.doubleToInt(
                        MathOps.ceil(UnitConverter.dpiConvert(options.getXResolution() + options.getPosY() * 2, 96))));

        // This local colorType is the document's FrameState, not the Color2 field set on the next
        // line.
        FrameState colorType = this.context.getFrameState();
        this.colorType = new Color2(((LegacyOptions) legacy).getTagValues().toArgb());

        ContainerElement groupElement = new ContainerElement();
        FloatRect picture = FloatRect.fromIntRect(colorType.getMetrics().getTransform());

        float scaleX;
        float scaleY;

        // Fits the picture plus a margin on each side to the output size: width 820, picture width
        // 400 and PosX 10 give 820 / 420, about 1.95.
        scaleX = output.getWidth() / (picture.getWidth() + legacy.getPosX() * 2);
        scaleY = output.getHeight() / (picture.height() + legacy.getPosY() * 2);

        groupElement.setTransform(new Transform(scaleX, 0, 0, scaleY, 0, 0));

        // When the frame state is not ready, the picture's top-left corner is moved to the origin
        // before the margin offset is added.
        if (!this.context.getFrameState().isReady()) {
            groupElement.getTransform().translate(-picture.getLeft(), -picture.getTop(), 0);
        }

        groupElement.getTransform().translate(legacy.getPosX(), legacy.getPosY(), 0);

        output.addChild(groupElement);

        // && binds tighter than ||, so the fill is drawn in mode 0 when the color differs from
        // paletteColor137, or in mode 1 when the color is not empty.
        if (this.mode == 0 && Color2.isDifferent(this.colorType, Color2.paletteColor137) || this.mode == 1 && !this.colorType.isEmpty()) {
            ContainerElement renderer = new ContainerElement();
            TextGroup group = new TextGroup();
            group.setPaint(new ColorBrush(this.colorType));
            Polyline figure = new Polyline();

            Transform t = groupElement.getTransform();
            AffineMatrix m = new AffineMatrix(t.getA(), t.getB(), t.getC(), t.getD(), t.getE(), t.getF());
            // The inverse cancels the container's scale and shift, so a rectangle given by the
            // output's pixel corners covers the whole output.
            m.invert();
            float[] values = m.toArray();
            t = new Transform(values[0], values[1], values[2], values[3], values[4], values[5]);

            renderer.setTransform(t);

            FloatPoint[] points = new FloatPoint[4];
            points[0] = new FloatPoint(0, 0);
            points[1] = new FloatPoint(0, output.getHeight());
            points[2] = new FloatPoint(output.getWidth(), output.getHeight());
            points[3] = new FloatPoint(output.getWidth(), 0);

            figure.addPoints(points);
            group.addChild(figure);

            renderer.addChild(group);
            groupElement.addChild(renderer);
        }

        PictureCanvas canvas = new PictureCanvas(this.context.getFrameState());
        CounterSettings settings = ValueConverter.coerce(legacy, CounterSettings.class);
        // The level is 0 when the options do not coerce to CounterSettings.
        int level = (settings != null) ? settings.getLevel() : 0;
        MapViewport renderer = new MapViewport(this.context, canvas, level);

        renderer.prepare();

        groupElement.addChild(canvas.buildTree());

        // Only mode 1 leaves out the background step.
        if (this.mode != 1) {
            BaseRenderer.applyBackground(this.output, this.context, Color2.paletteColor137);
        }

        return output;
    }
}
