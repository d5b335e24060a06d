/*
 * Replays a plain rectangle. play fills the inherited bounds through fillPathShape and also passes
 * them to appendShape when isPaintDifferent reports true. Reading and writing come from the parent
 * class of the same name in io.records.
 */
package io.records.draw;

import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import java.awt.Rectangle;
import font.table.BlockException;

public final class RectangleRecord extends io.records.RectangleRecord {

    public RectangleRecord() {
    }

    public RectangleRecord(final Rectangle rectangle) {
        super(rectangle);
    }

    public final void play(
            final AbstractRenderer r,
            final Metafile container,
            final int recordId
    ) throws BlockException {
        r.fillPathShape(bounds);
        if (r.isPaintDifferent()) {
            r.appendShape(bounds);
        }
        super.play(r, container, recordId);
    }

    public final int getRecordType() {
        return 0x41B;
    }

}
