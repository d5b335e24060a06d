package app.metafile.records;

import app.metafile.render.Metafile;
import font.table.BlockException;
import app.render2.AbstractRenderer;

/**
 * Replay passes the stored value to setRop2 (the composite mode); the no-argument constructor leaves it zero.
 */
public final class DeleteObjectRecord extends ShortRecordBase {

    public DeleteObjectRecord() {
    }

    public DeleteObjectRecord(short s) {
        this.value = s;
    }

    @Override // io.records.Record
    public final void play(AbstractRenderer abstractRenderer, Metafile metafile, int i) throws BlockException {
        abstractRenderer.setRop2(this.value);
        super.play(abstractRenderer, metafile, i);
    }

    @Override // io.records.Record
    public final int getRecordType() {
        return 260;
    }
}
