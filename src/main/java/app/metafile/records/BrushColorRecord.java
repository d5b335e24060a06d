/*
 * Four-byte color record of type 521 whose replay sets the renderer's text color from the stored
 * color, then runs the base replay.
 */
package app.metafile.records;

import app.metafile.render.Metafile;
import font.table.BlockException;
import app.render2.AbstractRenderer;

import java.awt.Color;

public final class BrushColorRecord extends ColorRecordBase {
    public BrushColorRecord() {
    }

    /**
     * The color is stored exactly as given; a later read replaces it.
     */
    public BrushColorRecord(Color color) {
        super(color);
    }

    @Override // io.records.Record
    public final void play(AbstractRenderer abstractRenderer, Metafile metafile, int i) throws BlockException {
        abstractRenderer.setTextColor(this.color);
        super.play(abstractRenderer, metafile, i);
    }

    @Override // io.records.Record
    public final int getRecordType() {
        return 521;
    }
}
