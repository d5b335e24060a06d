/*
 * Replays a closed arc. play builds an Arc2D with PIE closure from the ArcShape points in the
 * renderer's current arc direction, then fills it. It also passes the arc to appendShape when
 * isPaintDifferent reports true, before the base record's play runs.
 */
package io.records.draw;

import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import font.table.BlockException;

public final class Chord extends ArcShape {

    public Chord() {
    }

    public Chord(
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
                Arc2D.PIE);
        r.fillPathShape(foo);
        if (r.isPaintDifferent()) {
            r.appendShape(foo);
        }
        super.play(r, container, recordId);
    }

    public final int getRecordType() {
        return 0x81A;
    }

}
