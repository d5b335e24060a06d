/*
 * Point record of type 527 whose replay shifts the renderer's origin by the point's x and y before
 * the base replay.
 */
package app.metafile.records;

import io.records.PointRecord;
import app.metafile.render.Metafile;
import font.table.BlockException;
import app.render2.AbstractRenderer;

public final class SetWindowOrgRecord extends PointRecord {
    @Override // io.records.Record
    public final void play(AbstractRenderer abstractRenderer, Metafile metafile, int i) throws BlockException {
        abstractRenderer.translateOrigin(this.point.x, this.point.y);
        super.play(abstractRenderer, metafile, i);
    }

    @Override // io.records.Record
    public final int getRecordType() {
        return 527;
    }
}
