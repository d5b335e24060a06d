/*
 * Record carrying one short index inherited from ShortRecord. play looks up the clip region stored
 * under that index in the renderer and fills it as a path with the current state. A missing region
 * stops playback with a BlockException instead of drawing nothing.
 */
package io.records.draw;

import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import app.text.style.ClipRegion;
import io.records.ShortRecord;
import font.table.BlockException;

public final class SelectClipRegion extends ShortRecord {

    public SelectClipRegion() {
    }

    public SelectClipRegion(int objectIndex) {
        super(objectIndex);
    }

    public final void play(
            final AbstractRenderer r,
            final Metafile container,
            final int recordId
    ) throws BlockException {
        final ClipRegion head = r.getClipRegion(value);
        if (head == null) {
            throw new BlockException("MetafileImage broken.");
        }
        r.fillPathShape(head);
        super.play(r, container, recordId);
    }

    public final int getRecordType() {
        return 0x12B;
    }

}
