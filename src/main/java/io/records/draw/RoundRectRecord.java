/*
 * Replays a rectangle with rounded corners. play builds a RoundRectangle2D from the inherited
 * bounds and the two corner-arc sizes, fills it, and passes it to appendShape when
 * isPaintDifferent reports true. The arc sizes are stored as two shorts, height first, ahead of
 * the rectangle that the parent handles.
 */
package io.records.draw;

import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import codec.bytes.BinaryIo;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;
import font.table.BlockException;

public final class RoundRectRecord extends io.records.RectangleRecord {

    private short arcWidth;
    private short arcHeight;

    public final void play(
            final AbstractRenderer r,
            final Metafile container,
            final int recordId
    ) throws BlockException {
        final RoundRectangle2D.Float foo = new RoundRectangle2D.Float(
                bounds.x,
                bounds.y,
                bounds.width,
                bounds.height,
                arcWidth,
                arcHeight);
        r.fillPathShape(foo);
        if (r.isPaintDifferent()) {
            r.appendShape(foo);
        }
        super.play(r, container, recordId);
    }

    public final int getRecordType() {
        return 0x61C;
    }

    public final int writeBytes(
            final byte[] buf,
            int off
    ) {
        // Height comes before width here, the reverse of RoundRectangle2D's argument order; read
        // must keep this same order.
        BinaryIo.writeShort(buf, off, arcHeight);
        off += 2;
        BinaryIo.writeShort(buf, off, arcWidth);
        off += 2;
        return super.writeBytes(buf, off);
    }

    public final void read(
            final byte[] buf,
            int off,
            final int len
    ) throws BlockException, IOException {
        arcHeight = BinaryIo.readShort(buf, off);
        off += 2;
        arcWidth = BinaryIo.readShort(buf, off);
        off += 2;
        super.read(buf, off, len);
    }

    public final int getDataSize() {
        // Four bytes for the two arc shorts, plus the parent's rectangle size.
        return 0x04 + super.getDataSize();
    }

}
