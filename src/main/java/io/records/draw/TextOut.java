/*
 * Record for a single string drawn at a point. The body is an unsigned short byte count, the
 * string bytes padded to an even length, then the location as two shorts with y first. play passes
 * the text and container to drawTextRecord with the same fixed arguments that ExtTextOut uses.
 */
package io.records.draw;

import app.metafile.render.Metafile;
import app.render.paint.BaseRecord;
import app.render.paint.TextRecord;
import app.render2.AbstractRenderer;
import codec.bytes.BinaryIo;
import io.records.Record;
import java.awt.Point;
import java.io.IOException;
import font.table.BlockException;

public final class TextOut extends Record {

    private BaseRecord textData;

    public TextOut() {
    }

    public TextOut(final BaseRecord textData) {
        this.textData = textData;
    }

    public final void play(
            final AbstractRenderer r,
            final Metafile container,
            final int recordId
    ) throws BlockException {
        r.drawTextRecord(
                container,
                textData,
                2,
                0.0F,
                0.0F);
        super.play(r, container, recordId);
    }

    public final int getRecordType() {
        return 0x521;
    }

    public final int writeBytes(
            final byte[] buf,
            int off
    ) {
        BinaryIo.writeShort(buf, off, (short) textData.getData().length);
        off += 2;
        System.arraycopy(textData.getData(), 0, buf, off, textData.getData().length);
        off += textData.getData().length;
        // string data is padded to an even length
        if ((off & 0x1) != 0) {
            off++;
        }
        BinaryIo.writePointShorts(buf, off, textData.getLocation());
        off += 4;
        return off;
    }

    public final void read(
            final byte[] buf,
            int off,
            final int len
    ) throws BlockException, IOException {
        final int count = BinaryIo.readUnsignedShort(buf, off);
        off += 2;
        textData = new TextRecord();
        textData.setData(BaseRecord.copyBytes(buf, off, count));
        // The offset skips the byte count rounded up to even: 5 bytes advance 6, and 4 bytes
        // advance 4.
        off += ((count + 1) / 2) << 1;
        textData.setLocation(
                new Point(BinaryIo.readShort(buf, off + 2),
                        BinaryIo.readShort(buf, off)));
    }

    public final int getDataSize() {
        // The size is two bytes of count, the padded string and four bytes of location. For
        // example, a 5-byte string gives 2 + 6 + 4 = 12.
        return 6 + (((textData.getData().length + 1) / 2) << 1);
    }

}
