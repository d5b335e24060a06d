/*
 * A point record of type 26. When rendered, it shifts the clip on the layer context by the stored
 * point's x and y through translateClip.
 */
package app.imaging.kit.core.internal.engine.records;

import font.table.BlockException;
import app.render2.LayerContext;
import a.a.a.x5.b.a.operands.PointOperator;
import app.metafile.render.Metafile;

public final class PointRecord extends PointOperator
{
    @Override
    protected final void render(final LayerContext layerContext, final Metafile state, final int n) throws BlockException {
        layerContext.translateClip(this.point.x, this.point.y);
    }
    
    @Override
    public final int getType() {
        return 26;
    }
}
