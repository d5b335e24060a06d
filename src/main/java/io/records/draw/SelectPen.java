/*
 * Record that fills a stored clip region with a temporarily selected object. The body holds two
 * shorts: the object index to select first, then the clip region index. play throws a
 * BlockException when the region is missing.
 */
package io.records.draw;

import app.metafile.render.Metafile;
import app.text.style.ClipRegion;
import app.render2.AbstractRenderer;
import codec.bytes.BinaryIo;
import io.records.Record;
import java.io.IOException;
import font.table.BlockException;

public final class SelectPen extends Record {

    private short objectIndex;
    private short value;

    public final void play(
            final AbstractRenderer r,
            final Metafile container,
            final int recordId
    ) throws BlockException {
        final ClipRegion head = r.getClipRegion(objectIndex);
        if (head == null) {
            throw new BlockException("MetafileImage broken.");
        }
        // The selected object applies only between saveState and restoreState, so records played
        // later still see the selection that came before.
        r.saveState();
        r.selectObject(value);
        r.fillPathShape(head);
        r.restoreState(-1);
        super.play(r, container, recordId);
    }

    public final int getRecordType() {
        return 0x228;
    }

    public final int writeBytes(
            final byte[] buf,
            int off
    ) {
        BinaryIo.writeShort(buf, off, value);
        off += 2;
        BinaryIo.writeShort(buf, off, objectIndex);
        off += 2;
        return off;
    }

    public final void read(
            final byte[] buf,
            int off,
            final int len
    ) throws BlockException, IOException {
        value = BinaryIo.readShort(buf, off);
        off += 2;
        objectIndex = BinaryIo.readShort(buf, off);
    }

    public final int getDataSize() {
        return 0x04;
    }

}
