/*
 * Record carrying a rectangle and a raster operation code. play passes both to the renderer's
 * drawImage with no image and the same rectangle as source and destination. The 12-byte body is
 * the 4-byte code followed by four shorts in reverse order: height, width, y, x.
 */
package io.records.draw;

import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import codec.bytes.BinaryIo;
import io.records.Record;
import java.awt.Rectangle;
import java.io.IOException;
import font.table.BlockException;

public final class PatternBlt extends Record {

    private Rectangle bounds;
    private int rasterOp;

    public final void play(
            final AbstractRenderer r,
            final Metafile container,
            final int recordId
    ) throws BlockException {
        final int variant = rasterOp;
        final Rectangle rect = bounds;
        r.drawImage(variant, null, rect, rect);
        super.play(r, container, recordId);
    }

    public final int getRecordType() {
        return 0x61D;
    }

    public final int writeBytes(
            final byte[] buf,
            int off
    ) {
        BinaryIo.writeInt(buf, off, rasterOp);
        off += 4;
        // Each rectangle field is cast to short, so values outside -32768 to 32767 wrap.
        // writeBytes returns the offset just past the 12 bytes.
        BinaryIo.writeShort(buf, off, (short) bounds.height);
        off += 2;
        BinaryIo.writeShort(buf, off, (short) bounds.width);
        off += 2;
        BinaryIo.writeShort(buf, off, (short) bounds.y);
        off += 2;
        BinaryIo.writeShort(buf, off, (short) bounds.x);
        off += 2;
        return off;
    }

    public final void read(
            final byte[] buf,
            int off,
            final int len
    ) throws BlockException, IOException {
        rasterOp = BinaryIo.readInt(buf, off);
        off += 4;
        // Rectangle takes x, y, width, height, so the shorts are read from the end of the block: x
        // at off+6 down to height at off.
        bounds = new Rectangle(
                BinaryIo.readShort(buf, off + 6),
                BinaryIo.readShort(buf, off + 4),
                BinaryIo.readShort(buf, off + 2),
                BinaryIo.readShort(buf, off));
    }

    public final int getDataSize() {
        return 0x0C;
    }

}
