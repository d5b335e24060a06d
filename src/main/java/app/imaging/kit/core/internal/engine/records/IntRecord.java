package app.imaging.kit.core.internal.engine.records;

import font.table.BlockException;
import app.render2.LayerContext;
import app.imaging.kit.core.internal.engine.recordbase.RectangleRecord;
import app.imaging.kit.core.internal.engine.state.PlaybackState;

public final class IntRecord extends RectangleRecord
{
    /**
     * clips the layer context to the rectangle held by the base record, always passing 4 as the
     * second argument
     */
    @Override
    protected final void play(final LayerContext context, final PlaybackState state, final int n) throws BlockException {
        context.clipRectangle(this.value, 4);
    }
    
    @Override
    public final int getType() {
        return 29;
    }
}
