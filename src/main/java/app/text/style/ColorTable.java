/*
 * Reads and writes a palette record: a 16-bit flags value, a 16-bit color count and 4 bytes per
 * color, so 16 colors take 68 bytes.
 */
package app.text.style;

import codec.bytes.BinaryIo;
import java.awt.Color;

public final class ColorTable {
    private int flags;
    private Color colors[];

    public final int getRecordSize() {
        return 4 + ((colors != null) ? colors.length : 0) * 4;
    }

    public final int read(byte data[], int offset) {
        int origin = offset;

        flags = BinaryIo.readShort(data, offset);
        offset += 2;
        short nSize = BinaryIo.readShort(data, offset);
        offset += 2;
        // A count that reads as negative makes this allocation throw.
        colors = new Color[nSize];
        for (int i = 0; i < nSize; i++, offset += 4) {
            colors[i] = BinaryIo.readRgb(data, offset);
        }
        return offset - origin;
    }

    /**
     * Returns the end offset, while read returns bytes consumed.
     */
    public final int write(byte data[], int offset) {
        BinaryIo.writeShort(data, offset, (short) flags);
        offset += 2;
        BinaryIo.writeShort(data, offset, (short) colors.length);
        offset += 2;
        for (int i = 0; i < colors.length; i++, offset += 4) {
            BinaryIo.writeRgb(data, offset, colors[i]);
        }
        return offset;
    }

}
