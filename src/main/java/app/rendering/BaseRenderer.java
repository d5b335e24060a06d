/*
 * Provides a default build chain for drawings and two static drawing helpers. buildDrawing
 * delegates to renderWithOptions, which delegates to render, whose default throws; overriding any
 * link ends the chain there, and overriding none makes every entry point throw. applyBackground
 * rebuilds a drawing's child list with a filled page rectangle first. tryLayoutText fills
 * one-element out arrays with a notice layout, and collectTables forwards to it unchanged. dispose
 * calls disposeUnmanaged, the hook subclasses extend.
 */
package app.rendering;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.scene.Drawing;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.TextGroup;
import app.chart.settings.DirectoryBase;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;
import app.draw.style.TextMetrics;
import app.font.FontManager;
import app.geometry.util.LicenseType;
import app.geometry.util.ServiceProvider;
import document.render.DocumentBase;

/**
 * Base of the rasterizers that turn a source image into a scene Drawing for the given options.
 *
 * The subclasses name the build step in different ways; each form calls the next, so a subclass
 * overrides the one it uses: buildDrawing -> renderWithOptions -> render.
 */
public abstract class BaseRenderer {

    /** Builds the drawing of the source for the options. */
    public Drawing buildDrawing(DirectoryBase options) {
        return renderWithOptions(options);
    }

    public Drawing renderWithOptions(DirectoryBase options) {
        return render(options);
    }

    public Drawing render(DirectoryBase options) {
        // The message carries the concrete class name, so the failing subclass is identifiable.
        throw new UnsupportedOperationException(getClass().getName() + " builds no drawing");
    }

    /**
     * Puts a page-sized rectangle filled with the colour behind everything already on the drawing.
     */
    public static void applyBackground(Drawing drawing, Object source, Color2 color) {
        TextGroup background = TextGroup.fromBounds(new FloatRect(0.0f, 0.0f, drawing.getWidth(), drawing.getHeight()));
        background.setPaint(new ColorBrush(color));
        int count = drawing.getChildCount();
        // Children are copied out before clearChildren so they can be re-added after the
        // background in their old order; the background is therefore drawn first, beneath them.
        Node2[] children = new Node2[count];
        for (int i = 0; i < count; i++) {
            children[i] = drawing.getChild(i);
        }
        drawing.clearChildren();
        drawing.addChild(background);
        for (Node2 child : children) {
            drawing.addChild(child);
        }
    }

    /**
     * Lays out the evaluation notice that a metafile writer adds after a document's records: the
     * notice's lines (EmfMetafile.noticeLines) in a box at the origin of the page. Returns false,
     * and sets nothing, when the product is licensed; as it is not, the notice is always laid out.
     * The font is Courier at min(h/22, w/30) of the page, at least 1, as WmfImage sizes its notice;
     * the lines are 1.2 line heights apart inside a margin of half a line. The out values are the
     * lines, the box's width and height, the font, the widest line's width with the font height,
     * the top-left point of each line, the text and frame colour (the notice colour of the
     * canvases, 255 160 200) and the box colour (the page background, white when it has none).
     */
    public static boolean tryLayoutText(FloatSize pageSize, DocumentBase document, Color2 background,
            String[][] lines, int[] width, int[] height, TextMetrics[] font, FloatSize[] size,
            FloatPoint[][] positions, Color2[] textColor, Color2[] boxColor) {
        // The out arrays are written, at index 0 only, when this returns true; on false they keep
        // whatever the caller put there.
        if (ServiceProvider.create() != LicenseType.Evaluation) {
            return false;
        }
        String[] text = app.canvas.EmfMetafile.noticeLines();
        // Each page dimension is cast to int before dividing; an 800-high, 600-wide page gives
        // min(36, 20) = 20.
        int lineHeight = Math.min(Math.abs((int) pageSize.getHeight() / 22), Math.abs((int) pageSize.getWidth() / 30));
        // Pages under 22 high or 30 wide give 0, so the size is raised to 1.
        if (lineHeight == 0) {
            lineHeight = 1;
        }
        TextMetrics metrics = FontManager.getInstance().getFont("Courier", lineHeight, 0);
        // With line height 20 the margin is 10 and lines are 24 apart, so three lines sit at y 10,
        // 34 and 58, and the box is ceil(3*24 + 20) = 92 high.
        float margin = lineHeight / 2.0f;
        float step = lineHeight * 1.2f;
        float widest = 0.0f;
        FloatPoint[] points = new FloatPoint[text.length];
        for (int i = 0; i < text.length; i++) {
            widest = Math.max(widest, metrics.measureBounds(text[i]).getWidth());
            points[i] = new FloatPoint(margin, margin + i * step);
        }
        lines[0] = text;
        // The widest measured line plus both margins is rounded up to a whole unit.
        width[0] = (int) Math.ceil(widest + 2 * margin);
        height[0] = (int) Math.ceil(text.length * step + 2 * margin);
        font[0] = metrics;
        // size holds the widest line's width and the font size, not the box size.
        size[0] = new FloatSize(widest, lineHeight);
        positions[0] = points;
        textColor[0] = new Color2(255, 160, 200);
        // A null or empty background gives a white box.
        boxColor[0] = background == null || background.isEmpty() ? Color2.white : background;
        return true;
    }

    /** tryLayoutText under the name the EMF writer uses. */
    public static boolean collectTables(FloatSize pageSize, DocumentBase document, Color2 background,
            String[][] lines, int[] width, int[] height, TextMetrics[] font, FloatSize[] size,
            FloatPoint[][] positions, Color2[] textColor, Color2[] boxColor) {
        return tryLayoutText(pageSize, document, background, lines, width, height, font, size, positions, textColor, boxColor);
    }

    /** Releases what the renderer holds; subclasses add their own resources. */
    /** Releases the renderer (IDisposable.Dispose): its unmanaged resources. */
    public void dispose() {
        // The base dispose only runs disposeUnmanaged, so overrides of dispose that skip
        // super.dispose() bypass it.
        disposeUnmanaged();
    }

    protected void disposeUnmanaged() {
    }
}
