package app.rendering;

import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.scene.Drawing;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.TextGroup;
import app.chart.settings.DirectoryBase;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;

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
        throw new UnsupportedOperationException(getClass().getName() + " builds no drawing");
    }

    /**
     * Puts a page-sized rectangle filled with the colour behind everything already on the drawing.
     */
    public static void applyBackground(Drawing drawing, Object source, Color2 color) {
        TextGroup background = TextGroup.fromBounds(new FloatRect(0.0f, 0.0f, drawing.getWidth(), drawing.getHeight()));
        background.setPaint(new ColorBrush(color));
        int count = drawing.getChildCount();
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

    /** Releases what the renderer holds; subclasses add their own resources. */
    /** Releases the renderer (IDisposable.Dispose): its unmanaged resources. */
    public void dispose() {
        disposeUnmanaged();
    }

    protected void disposeUnmanaged() {
    }
}
