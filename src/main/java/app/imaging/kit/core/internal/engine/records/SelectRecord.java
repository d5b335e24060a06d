package app.imaging.kit.core.internal.engine.records;

import font.table.BlockException;
import app.render2.LayerContext;
import app.imaging.kit.core.internal.engine.recordbase.ValueRecord;
import app.imaging.kit.core.internal.engine.state.PlaybackState;

public final class SelectRecord extends ValueRecord
{
    @Override
    protected final void play(final LayerContext layerContext, final PlaybackState state, final int n) throws BlockException {
        // hands the base record's value straight to the layer context; playback state and the int
        // argument are ignored
        layerContext.select(this.value);
    }
    
    @Override
    public final int getType() {
        return 67;
    }
}
