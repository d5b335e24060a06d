/*
 * A point record whose playback passes its stored x and y to the renderer's translateRegion and
 * then runs the inherited PointRecord playback. It reports record type 529.
 */
package app.metafile.records;

import font.table.BlockException;
import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import io.records.PointRecord;

public final class CurveToCommand extends PointRecord {
    public CurveToCommand() {
    }

    public CurveToCommand(int x, int y) {
        super(x, y);
    }

    @Override
    public final void play(AbstractRenderer renderer, Metafile img, int index) throws BlockException {
        renderer.translateRegion(this.point.x, this.point.y);
        super.play(renderer, img, index);
    }

    @Override
    public final int getRecordType() {
        return 529;
    }
}
