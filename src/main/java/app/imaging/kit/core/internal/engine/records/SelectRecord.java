/*
 * A single-value record of type 67. Rendering hands the stored value to endRegion on the layer
 * context, and reading and writing are inherited from the value-operator base.
 */
package app.imaging.kit.core.internal.engine.records;

import font.table.BlockException;
import app.render2.LayerContext;
import a.a.a.x5.b.a.operands.ValueOperator;
import app.metafile.render.Metafile;

public final class SelectRecord extends ValueOperator
{
    @Override
    protected final void render(final LayerContext layerContext, final Metafile state, final int n) throws BlockException {
        layerContext.endRegion(this.value);
    }
    
    @Override
    public final int getType() {
        return 67;
    }
}
