/*
 * Record holding one point inherited from PointRecord. During play it passes that point's
 * coordinates to the renderer's lineTo, then runs the base record's play.
 */
package io.records.draw;

import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import io.records.PointRecord;
import font.table.BlockException;

public final class MoveTo extends PointRecord {

    public MoveTo() {
    }

    public MoveTo(
            final int x,
            final int y
    ) {
        super(x, y);
    }

    public final void play(
            final AbstractRenderer r,
            final Metafile container,
            final int recordId
    ) throws BlockException {
        r.lineTo(point.x, point.y);
        super.play(r, container, recordId);
    }

    public final int getRecordType() {
        return 0x213;
    }

}
