package app.metafile.records;

import io.records.PointRecord;
import app.metafile.render.Metafile;
import font.table.BlockException;
import app.render2.AbstractRenderer;

/**
 * Replay hands the point to setWindowOrigin on the renderer before the base play.
 */
public final class FillRegionRecord extends PointRecord {
    @Override // io.records.Record
    public final void play(AbstractRenderer abstractRenderer, Metafile metafile, int i) throws BlockException {
        abstractRenderer.setWindowOrigin(this.point);
        super.play(abstractRenderer, metafile, i);
    }

    @Override // io.records.Record
    public final int getRecordType() {
        return 523;
    }
}
