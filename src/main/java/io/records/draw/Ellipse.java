/*
 * Replays an ellipse inscribed in the record's bounding rectangle. play turns bounds into an
 * Ellipse2D, fills it through the renderer, and passes the same shape to appendShape only when
 * isPaintDifferent reports true. All reading and writing of the rectangle come from the inherited
 * RectangleRecord.
 */
package io.records.draw;

import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import font.table.BlockException;

public final class Ellipse extends io.records.RectangleRecord {

    public Ellipse() {
    }

    public Ellipse(final Rectangle rectangle) {
        super(rectangle);
    }

    public final void play(
            final AbstractRenderer r,
            final Metafile container,
            final int recordId
    ) throws BlockException {
        final Ellipse2D.Float foo = new Ellipse2D.Float(
                bounds.x,
                bounds.y,
                bounds.width,
                bounds.height);
        r.fillPathShape(foo);
        if (r.isPaintDifferent()) {
            r.appendShape(foo);
        }
        super.play(r, container, recordId);
    }

    public final int getRecordType() {
        return 0x418;
    }

}
