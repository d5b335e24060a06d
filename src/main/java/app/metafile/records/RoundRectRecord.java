package app.metafile.records;

import app.metafile.render.Metafile;
import font.table.BlockException;
import app.render2.AbstractRenderer;

/**
 * Replay passes left, width, top and height to scaleWindow on the renderer.
 */
public final class RoundRectRecord extends RectRecordBase {
    @Override // io.records.Record
    public final void play(AbstractRenderer abstractRenderer, Metafile metafile, int i) throws BlockException {
        abstractRenderer.scaleWindow(this.left, this.width, this.top, this.height);
        super.play(abstractRenderer, metafile, i);
    }

    @Override // io.records.Record
    public final int getRecordType() {
        return 1040;
    }
}
