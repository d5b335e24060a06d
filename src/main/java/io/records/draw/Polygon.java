/*
 * Record whose point list comes from PointsShape. play passes the whole array to the renderer's
 * drawPoints, then runs the base record's play.
 */
package io.records.draw;

import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import java.awt.Point;
import font.table.BlockException;

public final class Polygon extends PointsShape {

    public Polygon() {
    }

    public Polygon(final Point[] points) {
        super(points);
    }

    public final void play(
            final AbstractRenderer r,
            final Metafile container,
            final int recordId
    ) throws BlockException {
        r.drawPoints(points);
        super.play(r, container, recordId);
    }

    public final int getRecordType() {
        return 0x324;
    }

}
