/*
 * Reads and writes a font description record made of a LogFont block with 32-bit size and angle
 * fields, a title and subtitle stored as fixed-width 2-byte character arrays, metric ints and 10
 * reserved bytes. read builds a fresh LogFont and fills every field; write emits the same fixed
 * layout from them, so logFont, title, subtitle and reserved must be set before writing. Strings
 * are cut at their first zero character on read and zero-padded back to full width on write.
 */
package app.text.style;

import codec.bytes.BinaryIo;
import java.util.Arrays;

public final class FontHeader {
    LogFont logFont = null;
    private String title, subtitle;
    private int cellWidth;
    private int cellHeight;
    private int ascent, descent;
    private int weight;
    private byte reserved[];

    /**
     * Reads count 2-byte characters and keeps those before the first zero; the caller must advance
     * by 2 * count bytes itself.
     */
    private static String readChars(byte data[], int offset, int count) {
        char buffer[] = new char[count];
        for (int i = 0; i < count; i++, offset += 2) {
            buffer[i] = BinaryIo.readChar(data, offset);
        }
        // Strip everything after the first null character
        int len = 0;
        while (len < count && buffer[len] != 0) {
            len++;
        }
        if (len < count) {
            char tmp[] = new char[len];
            for (int i = 0; i < len; i++) {
                tmp[i] = buffer[i];
            }
            buffer = tmp;
        }
        return new String(buffer);
    }

    /**
     * 20 bytes of LogFont ints, 8 flag bytes, 64 of face name, 128 of title, 64 of subtitle, six
     * ints and 10 reserved bytes: 92 + 128 + 64 + 24 + 10 = 318.
     */
    public final int getRecordSize() {
        return 318;
    }

    public final int read(byte data[], int offset) {
        int origin = offset;
        logFont = new LogFont();
        logFont.height = BinaryIo.readInt(data, offset);
        offset += 4;
        logFont.width = BinaryIo.readInt(data, offset);
        offset += 4;
        logFont.escapement = BinaryIo.readInt(data, offset);
        offset += 4;
        logFont.orientation = BinaryIo.readInt(data, offset);
        offset += 4;
        logFont.weight = BinaryIo.readInt(data, offset);
        offset += 4;
        logFont.italic = data[offset++];
        logFont.underline = data[offset++];
        logFont.strikeOut = data[offset++];
        logFont.charSet = data[offset++];
        logFont.outPrecision = data[offset++];
        logFont.clipPrecision = data[offset++];
        logFont.quality = data[offset++];
        logFont.pitchAndFamily = data[offset++];
        // 32 two-byte characters, 64 bytes, trimmed at the first zero the same way readChars does.
        char fontName[] = new char[32];
        for (int i = 0; i < 32; i++, offset += 2) {
            fontName[i] = BinaryIo.readChar(data, offset);
        }
        // Strip everything after the first null character
        int len = 0;
        while (len < 32 && fontName[len] != 0) {
            len++;
        }
        if (len < 32) {
            char tmp[] = new char[len];
            for (int i = 0; i < len; i++) {
                tmp[i] = fontName[i];
            }
            fontName = tmp;
        }
        logFont.faceName = new String(fontName);

        // Counts every byte left in the buffer from the record start, not a declared size, so the
        // branch depends on how much data follows.
        int dataLength = data.length - origin;

        reserved = new byte[10];
        // The longer branch reads three strings and returns 348, leaving the metric fields at
        // earlier values and reserved all zero.
        if (dataLength <= 320) {
            title = readChars(data, offset, 64);
            offset += 128;
            subtitle = readChars(data, offset, 32);
            offset += 64;
            cellWidth = BinaryIo.readInt(data, offset);
            offset += 4;
            cellHeight = BinaryIo.readInt(data, offset);
            offset += 4;
            ascent = BinaryIo.readInt(data, offset);
            offset += 4;
            // Skips an int that write always fills with zero.
            offset += 4;
            descent = BinaryIo.readInt(data, offset);
            offset += 4;
            weight = BinaryIo.readInt(data, offset);
            offset += 4;
            for (int i = 0; i < 10; i++, offset++) {
                reserved[i] = data[offset];
            }
        } else {
            // Longer records: a further 32-character string follows and is skipped
            title = readChars(data, offset, 64);
            offset += 64 * 2;
            subtitle = readChars(data, offset, 32);
            offset += 32 * 2;
            readChars(data, offset, 32);
            offset += 32 * 2;
        }
        return offset - origin;
    }

    /**
     * Always writes 318 bytes and returns the end offset.
     */
    public final int write(byte data[], int offset) {
        LogFont logFont = this.logFont;
        BinaryIo.writeInt(data, offset, logFont.height);
        offset += 4;
        BinaryIo.writeInt(data, offset, logFont.width);
        offset += 4;
        BinaryIo.writeInt(data, offset, logFont.escapement);
        offset += 4;
        BinaryIo.writeInt(data, offset, logFont.orientation);
        offset += 4;
        BinaryIo.writeInt(data, offset, logFont.weight);
        offset += 4;
        data[offset++] = logFont.italic;
        data[offset++] = logFont.underline;
        data[offset++] = logFont.strikeOut;
        data[offset++] = logFont.charSet;
        data[offset++] = logFont.outPrecision;
        data[offset++] = logFont.clipPrecision;
        data[offset++] = logFont.quality;
        data[offset++] = logFont.pitchAndFamily;

        // Longer names are truncated to 32 characters; shorter ones get zero bytes so each string
        // keeps its fixed width.
        int len = (logFont.faceName.length() < 32) ? logFont.faceName.length() : 32;
        for (int i = 0; i < len; i++, offset += 2) {
            BinaryIo.writeChar(data, offset, logFont.faceName.charAt(i));
        }
        // Write null padding if need be
        if (len < 32) {
            Arrays.fill(data, offset, offset + ((32 - len) << 1), (byte) 0);
        }
        // Advancing by the unused width keeps later fields at fixed positions; at len 32 it adds
        // 0.
        offset += (32 - len) << 1;

        len = (title.length() < 64) ? title.length() : 64;
        for (int i = 0; i < len; i++, offset += 2) {
            BinaryIo.writeChar(data, offset, title.charAt(i));
        }
        // Write null padding if need be
        if (len < 64) {
            Arrays.fill(data, offset, offset + ((64 - len) << 1), (byte) 0);
        }
        offset += (64 - len) << 1;

        len = (subtitle.length() < 32) ? subtitle.length() : 32;
        for (int i = 0; i < len; i++, offset += 2) {
            BinaryIo.writeChar(data, offset, subtitle.charAt(i));
        }
        // Write null padding if need be
        if (len < 32) {
            Arrays.fill(data, offset, offset + ((32 - len) << 1), (byte) 0);
        }
        offset += (32 - len) << 1;

        BinaryIo.writeInt(data, offset, cellWidth);
        offset += 4;
        BinaryIo.writeInt(data, offset, cellHeight);
        offset += 4;
        BinaryIo.writeInt(data, offset, ascent);
        offset += 4;

        // Unused field, written as zero
        BinaryIo.writeInt(data, offset, 0);
        offset += 4;

        BinaryIo.writeInt(data, offset, descent);
        offset += 4;
        BinaryIo.writeInt(data, offset, weight);
        offset += 4;
        System.arraycopy(reserved, 0, data, offset, 10);
        return offset + 10;
    }


}
