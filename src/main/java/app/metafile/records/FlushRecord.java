/*
 * Record of type 30 with no payload whose replay has the renderer save its state before the base
 * replay runs.
 */
package app.metafile.records;

import io.records.EmptyRecord;
import app.metafile.render.Metafile;
import font.table.BlockException;
import app.render2.AbstractRenderer;

public final class FlushRecord extends EmptyRecord {
    @Override // io.records.Record
    public final void play(AbstractRenderer abstractRenderer, Metafile metafile, int i) throws BlockException {
        abstractRenderer.saveState();
        super.play(abstractRenderer, metafile, i);
    }

    @Override // io.records.Record
    public final int getRecordType() {
        return 30;
    }
}
