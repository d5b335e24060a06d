/*
 * A point record whose playback calls the renderer's moveTo with its x and y, then runs the
 * inherited playback. It can be built empty or from an (x, y) pair, and it reports record type
 * 532.
 */
package app.metafile.records;

import font.table.BlockException;
import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import io.records.PointRecord;

public final class MoveToCommand extends PointRecord {
    public MoveToCommand() {
    }

    public MoveToCommand(int x, int y) {
        super(x, y);
    }

    @Override
    public final void play(AbstractRenderer renderer, Metafile img, int index) throws BlockException {
        renderer.moveTo(this.point.x, this.point.y);
        super.play(renderer, img, index);
    }

    @Override
    public final int getRecordType() {
        return 532;
    }
}
