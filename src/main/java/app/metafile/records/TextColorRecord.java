package app.metafile.records;

import app.metafile.render.Metafile;
import font.table.BlockException;
import app.render2.AbstractRenderer;

import java.awt.Color;

/**
 * Replay hands the stored color to setBackgroundColor; the no-argument constructor leaves color
 * null until read.
 */
public final class TextColorRecord extends ColorRecordBase {
    public TextColorRecord() {
    }

    public TextColorRecord(Color color) {
        super(color);
    }

    @Override // io.records.Record
    public final void play(AbstractRenderer abstractRenderer, Metafile metafile, int i) throws BlockException {
        abstractRenderer.setBackgroundColor(this.color);
        super.play(abstractRenderer, metafile, i);
    }

    @Override // io.records.Record
    public final int getRecordType() {
        return 513;
    }
}
