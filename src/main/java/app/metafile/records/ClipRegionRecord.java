/*
 * Point-payload record of type 524 whose stored point is replayed to the renderer and also exposed
 * through getRegion.
 */
package app.metafile.records;

import metadata.reader.ReservedMarker;
import app.metafile.render.Metafile;
import font.table.BlockException;
import app.render2.AbstractRenderer;

/**
 * Replay hands the point to setWindowSize on the renderer.
 */
public final class ClipRegionRecord extends PointPayload {
    @Override // io.records.Record
    public final void play(AbstractRenderer abstractRenderer, Metafile metafile, int i) throws BlockException {
        abstractRenderer.setWindowSize(this.point);
        super.play(abstractRenderer, metafile, i);
    }

    /**
     * Returns the record's own point object, so changes made through it alter what a later replay
     * passes to the renderer.
     */
    public final ReservedMarker getRegion() {
        return this.point;
    }

    @Override // io.records.Record
    public final int getRecordType() {
        return 524;
    }
}
