/*
 * Draws the polygons through the layer context, with one fill call or one outline call, as the
 * subclass's supportsFill answer says.
 */
package app.draw2;

import app.metafile.render.Metafile;
import app.render2.LayerContext;
import font.table.BlockException;

/**
 * A set of polygons that is drawn as outlines, or filled and outlined when the subclass supports
 * filling.
 */
public abstract class ShapeBase extends PolyPolyShape {
    /** Whether the interior is filled as well as outlined. */
    protected abstract boolean supportsFill();

    @Override
    protected void render(LayerContext context, Metafile metafile, int index) throws BlockException {
        // supportsFill is asked on every call, so the subclass's answer at that moment decides;
        // both branches pass the same polygons.
        if (supportsFill()) {
            context.fillPolygons(this.polygons);
        } else {
            context.polyLines(this.polygons);
        }
    }
}
