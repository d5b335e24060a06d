package app.metafile.records;

import font.table.BlockException;
import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import io.records.RectangleRecord;

public final class StrokePointCommand extends RectangleRecord {
    @Override
    public final void play(AbstractRenderer renderer, Metafile img, int index) throws BlockException {
        // Same as FillPointCommand except that the second argument is 1 and the record type is
        // 1046.
        renderer.combineRegionWithTransform(this.bounds, 1);
        super.play(renderer, img, index);
    }

    @Override
    public final int getRecordType() {
        return 1046;
    }
}
