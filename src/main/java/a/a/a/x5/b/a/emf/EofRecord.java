/*
 * Serialises and parses the EMF end-of-file record body, which holds a palette entry count, the
 * palette's offset from the record start, 4-byte RGB entries, and a trailing int that repeats the
 * full record length. The offsets count from offset - 8 because the 8-byte type and size header
 * comes before the body. getSize reports the body length that write produces, and getType returns
 * 14.
 */
package a.a.a.x5.b.a.emf;

import font.table.BlockException;
import codec.bytes.BinaryIo;
import app.record.BinaryRecord;

import java.awt.Color;
import java.io.IOException;

/**
 * End Of File record.
 */
public final class EofRecord extends BinaryRecord {

    private Color[] palette;

    @Override
    public final int write(final byte[] buffer, final int offset) {
        // pp is the start of the record header, and every length or offset written here is
        // measured from it.
        int pp = offset - 8;
        int count = 0;
        if (palette != null) {
            count = palette.length;
        }
        BinaryIo.writeInt(buffer, offset, count);
        int hp = offset + 4;
        // The palette starts 16 bytes into the record: 8 bytes of header plus the count and offset
        // ints. (offset+4) - (offset-8) + 4 = 16. The offset is 0 when there is no palette.
        BinaryIo.writeInt(buffer, hp, (count > 0 ? hp - pp + 4 : 0));
        hp += 4;
        for (int i = 0; i < count; hp += 4, i++) {
            BinaryIo.writeRgb(buffer, hp, palette[i]);
        }
        // This writes the full record length, including this final int. With no palette, hp =
        // offset+8, so the value is 16 + 4 = 20. With 2 colours it is 24 + 4 = 28.
        BinaryIo.writeInt(buffer, hp, (hp - pp + 4));
        hp += 4;
        return hp;
    }

    @Override
    public final void read(byte[] buffer, final int offset, final int size)
            throws BlockException, IOException {
        // The last 4 bytes of the body hold the record length. A value of 0 makes read return
        // without parsing a palette.
        int enrecord = BinaryIo.readInt(buffer, offset + size - 4);
        if (enrecord == 0) {
            return;
        }
        // The stored length includes the 8-byte header, so after subtracting 8 it must equal the
        // body size. A body of 12 bytes therefore needs a stored length of 20.
        int record = (enrecord - 8);
        if (record != size) {
            throw new IOException("Error in EMREOF record");
        }
        int nColors = BinaryIo.readInt(buffer, offset);
        int palOffset = BinaryIo.readInt(buffer, offset + 4);
        int epoffset = (offset - 8) + palOffset;
        int p;
        int finish = (offset + 8);
        if (nColors > 0) {
            p = epoffset;
            // The palette must not start before the end of the count and offset ints. If the
            // bounds test fails, read throws instead of reading partial colours.
            if (p >= finish && p + (nColors * 4) <= finish + (size - 4)) {
                palette = new Color[nColors];
                for (int i = 0; i < nColors; p += 4, i++) {
                    palette[i] = BinaryIo.readRgb(buffer, p);
                }
            } else {
                throw new IOException("Error reading palette");
            }
        }
    }

    @Override
    public final int getSize() {
        int s = 0;
        if (palette != null) {
            s = palette.length;
        }
        s += 3;
        // The count is in 4-byte units: the palette entries plus the count, offset and length
        // ints. No palette gives 12 bytes, and two colours give 20.
        return s << 2;
    }

    @Override
    public final int getType() {
        return 14;
    }
}
