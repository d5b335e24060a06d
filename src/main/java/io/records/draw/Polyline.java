/*
 * Record whose point list comes from PointsShape. play passes the points to the renderer's
 * polylineNoFlip, then runs the base record's play.
 */
package io.records.draw;

import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import java.awt.Point;
import font.table.BlockException;

public final class Polyline extends PointsShape {

    public Polyline() {
    }

    public Polyline(final Point[] points) {
        super(points);
    }

    public final void play(
            final AbstractRenderer r,
            final Metafile container,
            final int recordId
    ) throws BlockException {
        r.polylineNoFlip(points);
        super.play(r, container, recordId);
    }

    public final int getRecordType() {
        return 0x325;
    }

}
