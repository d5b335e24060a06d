/*
 * Replays a closed arc whose Arc2D uses CHORD closure, built from ArcShape's points in the
 * renderer's arc direction. play fills it and passes it to appendShape when isPaintDifferent
 * reports true. Only the default constructor exists.
 */
package io.records.draw;

import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import java.awt.geom.Arc2D;
import font.table.BlockException;

public final class Pie extends ArcShape {

    public final void play(
            final AbstractRenderer r,
            final Metafile container,
            final int recordId
    ) throws BlockException {
        final Arc2D.Float foo = createArc(
                r.getState().getArcDirection(),
                Arc2D.CHORD);
        r.fillPathShape(foo);
        if (r.isPaintDifferent()) {
            r.appendShape(foo);
        }
        super.play(r, container, recordId);
    }

    public final int getRecordType() {
        return 0x830;
    }

}
