package app.metafile.records;

import io.records.PointRecord;
import app.metafile.render.Metafile;
import font.table.BlockException;
import app.render2.AbstractRenderer;

/**
 * Replay passes the point to setViewportOrigin on the renderer before the base play.
 */
public final class SetBkModeRecord extends PointRecord {
    @Override // io.records.Record
    public final void play(AbstractRenderer abstractRenderer, Metafile metafile, int i) throws BlockException {
        abstractRenderer.setViewportOrigin(this.point);
        super.play(abstractRenderer, metafile, i);
    }

    @Override // io.records.Record
    public final int getRecordType() {
        return 525;
    }
}
