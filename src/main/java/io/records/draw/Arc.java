/*
 * Replays an open elliptical arc. play builds an Arc2D from the start and end points held by
 * ArcShape and sweeps it in the renderer's current arc direction. It passes the arc to appendShape
 * without filling it, then hands control to the base record's play.
 */
package io.records.draw;

import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import font.table.BlockException;

public final class Arc extends ArcShape {

    public Arc() {
    }

    public Arc(
            final Rectangle rect,
            final Point start,
            final Point end
    ) {
        super(rect, start, end);
    }

    public final void play(
            final AbstractRenderer r,
            final Metafile container,
            final int recordId
    ) throws BlockException {
        final Arc2D.Float foo = createArc(
                r.getState().getArcDirection(),
                Arc2D.OPEN);
        r.appendShape(foo);
        super.play(r, container, recordId);
    }

    public final int getRecordType() {
        return 0x817;
    }

}
