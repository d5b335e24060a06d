/*
 * Eight-byte record of type 1042 that stores horizontal and vertical scale factors as values over
 * 100 and replays them to scaleClip.
 */
package app.metafile.records;

import app.metafile.render.Metafile;
import font.table.BlockException;
import app.render2.AbstractRenderer;

public final class RectRecord extends RectRecordBase {
    public RectRecord() {
    }

    public RectRecord(float scaleX, float scaleY) {
        // Each scale is multiplied by 100 and truncated to a short. For example, 1.5f gives left
        // 150 and 0.333f gives top 33, each stored over 100.
        super((short) (scaleX * 100.0f), (short) 100, (short) (scaleY * 100.0f), (short) 100);
    }

    @Override // io.records.Record
    public final void play(AbstractRenderer abstractRenderer, Metafile metafile, int i) throws BlockException {
        abstractRenderer.scaleClip(this.left, this.width, this.top, this.height);
        super.play(abstractRenderer, metafile, i);
    }

    @Override // io.records.Record
    public final int getRecordType() {
        return 1042;
    }
}
