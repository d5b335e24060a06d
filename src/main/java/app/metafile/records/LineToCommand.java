/*
 * A point record with only a default constructor. When played, it passes its x and y to the
 * renderer's translateClip before the inherited playback runs, and it reports record type 544.
 */
package app.metafile.records;

import font.table.BlockException;
import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import io.records.PointRecord;

public final class LineToCommand extends PointRecord {
    @Override
    public final void play(AbstractRenderer renderer, Metafile img, int index) throws BlockException {
        renderer.translateClip(this.point.x, this.point.y);
        super.play(renderer, img, index);
    }

    @Override
    public final int getRecordType() {
        return 544;
    }
}
