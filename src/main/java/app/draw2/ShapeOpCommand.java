/*
 * A rectangle-based record with type id 62 whose drawing step only asks the renderer to fill its
 * current clip.
 */
package app.draw2;

import font.table.BlockException;
import app.metafile.render.Metafile;
import app.render2.LayerContext;

public final class ShapeOpCommand extends RectShapeBase {
    @Override
    protected final void writeBody(LayerContext renderer, Metafile metaFile, int context)
            throws BlockException {
        renderer.fillClip();
    }

    @Override
    public final int getTypeId() {
        return 62;
    }
}
