package app.metafile.records;

import app.metafile.render.Metafile;
import font.table.BlockException;
import app.render2.AbstractRenderer;

/**
 * Replay passes the stored value to setBackgroundMode; the no-argument constructor leaves it zero.
 */
public final class FontSizeRecord extends ShortRecordBase {
    public FontSizeRecord() {
    }

    public FontSizeRecord(short s) {
        this.value = s;
    }

    @Override // io.records.Record
    public final void play(AbstractRenderer abstractRenderer, Metafile metafile, int i) throws BlockException {
        abstractRenderer.setBackgroundMode(this.value);
        super.play(abstractRenderer, metafile, i);
    }

    @Override // io.records.Record
    public final int getRecordType() {
        return 258;
    }
}
