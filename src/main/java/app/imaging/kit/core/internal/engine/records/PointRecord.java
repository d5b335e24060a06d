package app.imaging.kit.core.internal.engine.records;

import font.table.BlockException;
import app.render2.LayerContext;
import app.imaging.kit.core.internal.engine.recordbase.PointValueRecord;
import app.imaging.kit.core.internal.engine.state.PlaybackState;

public final class PointRecord extends PointValueRecord
{
    @Override
    protected final void play(final LayerContext layerContext, final PlaybackState state, final int n) throws BlockException {
        // sets the context position to the point's x and y as read by the base record
        layerContext.setPosition(this.value.x, this.value.y);
    }
    
    @Override
    public final int getType() {
        return 26;
    }
}
