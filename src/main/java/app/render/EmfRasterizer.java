/*
 * Turns an EMF document into a vector drawing model. buildDrawing sizes the drawing from the
 * options and creates a container whose transform maps the bounds derived from the file header
 * onto the page. It may add a background rectangle, then fills the container through renderInto,
 * which replays the document's records onto a PictureCanvas and attaches the canvas root. Records
 * come from the already loaded defaults, or from a fresh parse of the shared stream done while
 * holding its sync root. The mode set at construction decides when the background is drawn and
 * whether the inherited applyBackground runs at the end.
 */
package app.render;

import document.render.EmfDocument;
import xmp.model.FileHeader;
import app.imaging.FloatRect;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.array.StringUtils2;
import app.emf.player.EmfRecordDispatcher;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import image.region.RegionMath;
import a.a.a.x5.b.a.paint.FloatPoint;
import app.codec.pixels.PictureCanvas;
import app.rendering.BaseRenderer;
import imaging.sdk.lib.core.internal.impl.recordio.RecordReader;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.Drawing;
import a.a.a.x5.b.a.scene.Group;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;
import app.draw.style.Transform;
import app.util.UnitConverter;
import app.chart.settings.CountSettings;
import app.chart.settings.DirectoryBase;
import app.protocol.packets.BaseRecord;

public class EmfRasterizer extends BaseRenderer {
    private final EmfDocument document;
    /**
     * The checks below treat 0 and 1 specially. Mode 0 draws the background only when it differs
     * from paletteColor137, mode 1 draws it whenever it is not empty, and every mode other than 1
     * also calls applyBackground.
     */
    private final int mode;
    /**
     * Starts as paletteColor137 and is replaced from the options' tag values on each buildDrawing
     * call.
     */
    private Color2 backgroundColor;
    /**
     * Holds the drawing from the latest buildDrawing call and is overwritten on every call.
     */
    private Drawing drawing;

    public EmfRasterizer(EmfDocument document, int mode) {
        this.backgroundColor = Color2.paletteColor137;
        this.document = document;
        this.mode = mode;
    }

    /**
     * Scales the header bounds to width by height and adds the (dx, dy) offset. For example,
     * bounds left 100, top 50, width 200, height 100 with a 400 by 300 target give sx 2, sy 3 and
     * a first translation of (-200, -150). A zero-width or zero-height bound makes the float scale
     * infinite rather than throwing.
     */
    public static Transform computeTransform(FileHeader header, float width, float height, float dx, float dy) {
        FloatRect bounds = RegionMath.toTileBounds(header);
        float sx = width / bounds.width();
        float sy = height / bounds.height();
        Transform result = new Transform();
        result.translate(-bounds.left() * sx, -bounds.top() * sy, 0);
        result.translate(dx, dy, 0);
        result.scale(sx, sy);
        return result;
    }

    /**
     * Replays the document's records onto a new canvas built from the source's header and returns
     * it. rect_count and options are handed to the dispatcher unchanged.
     */
    public static PictureCanvas rasterize(EmfDocument document, SeekableStream stream, int rect_count, CountSettings options) {
        PictureCanvas canvas = new PictureCanvas(document.getSource().getKeyRef());
        EmfRecordDispatcher recorder = new EmfRecordDispatcher(document.getSource(), canvas, rect_count, options, document);
        // replay already loaded records, otherwise read them from the stream
        if (document.isStreamCurrent()) {
            recorder.processRecords(document.getDefaults());
        } else {
            // Parsing runs under the stream's sync root, so the seek and all reads form one block
            // for any code that locks the same object.
            synchronized (document.getStream().getSyncRoot()) {
                // Parsing starts at an offset equal to the size the source reports.
                long position = document.getSource().getSize();
                stream.seek(position, 0);
                RecordReader record_reader = new RecordReader(stream);
                record_reader.beginParsing(document.getSource());
                while (!record_reader.isFinished()) {
                    BaseRecord record = record_reader.readNext();
                    // readNext may return null, and such entries are skipped while isFinished is
                    // still false.
                    if (record != null) {
                        recorder.processRecord(record);
                    }
                }

                record_reader.reset();
            }
        }

        return canvas;
    }

    /**
     * Adds the root of the rasterized canvas to group as a child, so the records sit under
     * whatever transform group carries.
     */
    public static void renderInto(Group group, EmfDocument document,
            SeekableStream stream,
            int rect_count,
            CountSettings settings) {
        group.addChild(rasterize(document, stream, rect_count, settings).getRoot());
    }

    @Override
    public Drawing buildDrawing(DirectoryBase options) {
        // Only CountSettings is accepted, and any other DirectoryBase fails with an
        // ArgumentException naming its runtime class.
        if (!(options instanceof CountSettings))
            throw new ArgumentException(StringUtils2.concat("options class = ", options.getClass().getName(), " is not EmfRasterizationOptions"));

        CountSettings e_options = (CountSettings) options;
        // The horizontal size is getYResolution plus twice getPosX, so that a margin falls on both
        // sides, then converted at 96 dpi. For example, 500 with PosX 10 gives 520 before
        // conversion. The height uses getXResolution and getPosY the same way.
        float width = (float) UnitConverter.dpiConvert(options.getYResolution() + options.getPosX() * 2.0f, 96.0);
        float height = (float) UnitConverter.dpiConvert(options.getXResolution() + options.getPosY() * 2.0f, 96.0);
        this.drawing = new Drawing(width, height);
        this.backgroundColor = new Color2(e_options.getTagValues().toArgb());
        ContainerElement container = new ContainerElement();
        // The picture is mapped onto the full drawing size and shifted by PosX and PosY.
        Transform transform = computeTransform(document.getSource().getKeyRef(), this.drawing.getWidth(), this.drawing.getHeight(), e_options.getPosX(), e_options.getPosY());
        container.setTransform(transform);
        this.drawing.addChild(container);
        // Because && binds tighter than ||, this reads as (mode 0 and the colour differs from
        // paletteColor137) or (mode 1 and the colour is not empty).
        if (this.mode == 0 && Color2.isDifferent(this.backgroundColor, Color2.paletteColor137) || this.mode == 1 && !this.backgroundColor.isEmpty()) {
            ContainerElement container2 = new ContainerElement();
            TextGroup group = new TextGroup();
            group.setPaint(new ColorBrush(this.backgroundColor));
            Polyline polyline = new Polyline();
            Transform c_trans = container.getTransform();
            // The cover gets the inverse of the container transform. That way the rectangle, given
            // in drawing coordinates from (0,0) to width by height, spans the whole page even
            // though it is nested inside the container.
            AffineMatrix mat_transform = new AffineMatrix(c_trans.getM11(), c_trans.getM12(), c_trans.getM21(), c_trans.getM22(), c_trans.getDx(), c_trans.getDy());
            mat_transform.invert();
            float[] elements = mat_transform.toArray();
            Transform rev_transform = new Transform(elements[0], elements[1], elements[2], elements[3], elements[4], elements[5]);
            container2.setTransform(rev_transform);
            polyline.addPoints(new FloatPoint[]{new FloatPoint(0.0f, 0.0f), new FloatPoint(0.0f, this.drawing.getHeight()), new FloatPoint(this.drawing.getWidth(), this.drawing.getHeight()), new FloatPoint(this.drawing.getWidth(), 0.0f)});
            group.addChild(polyline);
            container2.addChild(group);
            container.addChild(container2);
        }

        // The background cover was added first, so the rendered records follow it among the
        // container's children.
        renderInto(container, this.document, this.document.getStream(), 0, e_options);
        if (this.mode != 1)
            applyBackground(this.drawing, this.document, Color2.paletteColor137);

        return this.drawing;
    }
}
