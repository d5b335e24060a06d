/*
 * A rectangle record of type 29. When it renders, it passes its inherited bounds to combineRegion
 * on the layer context with the constant 4.
 */
package app.imaging.kit.core.internal.engine.records;

import font.table.BlockException;
import app.render2.LayerContext;
import app.draw2.RectShapeBase;
import app.metafile.render.Metafile;

public final class IntRecord extends RectShapeBase
{
    @Override
    protected final void render(final LayerContext context, final Metafile state, final int n) throws BlockException {
        context.combineRegion(this.bounds, 4);
    }
    
    @Override
    public final int getType() {
        return 29;
    }
}
