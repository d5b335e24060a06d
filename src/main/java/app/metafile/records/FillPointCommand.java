/*
 * A rectangle record whose playback hands its bounds to the renderer's combineRegionWithTransform
 * with the argument 4, then runs the inherited RectangleRecord playback. It reports record type
 * 1045.
 */
package app.metafile.records;

import font.table.BlockException;
import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import io.records.RectangleRecord;

public final class FillPointCommand extends RectangleRecord {
    @Override
    public final void play(AbstractRenderer renderer, Metafile img, int index) throws BlockException {
        renderer.combineRegionWithTransform(this.bounds, 4);
        super.play(renderer, img, index);
    }

    @Override
    public final int getRecordType() {
        return 1045;
    }
}
