/*
 * Holds font attributes and moves them through a compact 50-byte record of 16-bit sizes, eight
 * flag bytes and a 32-byte face name. FontHeader fills these package fields directly from its own
 * wider layout, while read and write here handle the compact one. A face name containing a byte of
 * 128 or more is kept as raw bytes in faceNameBytes instead of a String, and write then emits
 * those bytes unchanged. equals and hashCode cover every field, including the raw bytes.
 */
package app.text.style;

import codec.bytes.BinaryIo;
import metadata.reader.ExifReader;

public class LogFont {
    int height;
    int width;
    int escapement;
    int orientation;
    int weight;
    byte italic;
    byte underline;
    byte strikeOut;
    byte charSet;
    byte outPrecision;
    byte clipPrecision;
    byte quality;
    byte pitchAndFamily;
    String faceName;
    byte[] faceNameBytes;

    public LogFont() {
    }

    /**
     * Height is the negated size; style value 1 gives weight 700, value 2 sets italic, and all
     * other fields start at zero.
     */
    public LogFont(ExifReader exifData) {
        height = -exifData.getSize();
        width = 0;
        escapement = 0;
        orientation = 0;
        weight = ((exifData.getStyle() & 1) != 0) ? 700 : 0;
        italic = ((exifData.getStyle() & 2) != 0) ? (byte) 1 : (byte) 0;
        underline = 0;
        strikeOut = 0;
        charSet = 0;
        outPrecision = 0;
        clipPrecision = 0;
        quality = 0;
        pitchAndFamily = 0;
        faceName = exifData.getFamily();
        faceNameBytes = null;
    }

    /**
     * 18 bytes of fields plus the 32-byte name; write always advances this far.
     */
    public int getRecordSize() {
        return 50;
    }

    public int read(byte[] data, int offset) {
        int origin = offset;

        height = BinaryIo.readShort(data, offset);
        offset += 2;
        width = BinaryIo.readShort(data, offset);
        offset += 2;
        // One 16-bit angle fills both fields; the 4-byte step also skips the 16-bit value after
        // it.
        orientation = escapement = BinaryIo.readShort(data, offset);
        offset += 4;
        weight = BinaryIo.readShort(data, offset);
        offset += 2;
        italic = data[offset++];
        underline = data[offset++];
        strikeOut = data[offset++];
        charSet = data[offset++];
        outPrecision = data[offset++];
        clipPrecision = data[offset++];
        quality = data[offset++];
        pitchAndFamily = data[offset++];

        // Read the face name as 8-bit characters up to a terminating zero;
        // a negative byte makes the name be kept as raw bytes instead
        char fontName[] = new char[32];
        // One byte per character, stopping after a zero; a negative byte abandons text reading
        // with offset left on that byte.
        int fi = 0;
        for (fi = 0; fi < 32; fi++) {
            if (data[offset] < 0) {
                fontName = null;
                break;
            }
            fontName[fi] = (char) data[offset++];
            if (fontName[fi] == 0) {
                break;
            }
        }
        // Raw bytes are re-read from origin + 18, the name start, independent of where the
        // character loop stopped.
        if (fontName == null) {
            // Keep the raw bytes up to the first zero byte
            int len = 0;
            while (len < 32 && data[origin + 18 + len] != 0) {
                len++;
            }
            faceNameBytes = new byte[len];
            for (int i = 0; i < faceNameBytes.length; i++) {
                faceNameBytes[i] = data[origin + 18 + i];
            }
        } else {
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
            faceName = new String(fontName);
        }
        // Counts up to and including the terminator, e.g. "Arial" plus zero gives 18 + 6 = 24; a
        // name with no zero in 32 bytes gives 50.
        return offset - origin;
    }

    /**
     * Writes both angles separately although read fills them from one value; returns 32 bytes past
     * the name start whatever the name length.
     */
    public int write(byte[] data, int offset) {
        BinaryIo.writeShort(data, offset, (short) height);
        offset += 2;
        BinaryIo.writeShort(data, offset, (short) width);
        offset += 2;
        BinaryIo.writeShort(data, offset, (short) escapement);
        offset += 2;
        BinaryIo.writeShort(data, offset, (short) orientation);
        offset += 2;
        BinaryIo.writeShort(data, offset, (short) weight);
        offset += 2;
        data[offset++] = italic;
        data[offset++] = underline;
        data[offset++] = strikeOut;
        data[offset++] = charSet;
        data[offset++] = outPrecision;
        data[offset++] = clipPrecision;
        data[offset++] = quality;
        data[offset++] = pitchAndFamily;
        if (faceNameBytes != null) {
            System.arraycopy(faceNameBytes, 0, data, offset, faceNameBytes.length);
        } else {
            // Characters keep their low 8 bits; a zero terminator is written only below 32
            // characters, and the remaining name bytes keep their previous content.
            int i = 0;
            for (i = 0; i < faceName.length(); i++) {
                data[offset + i] = (byte) faceName.charAt(i);
            }
            if (i < 32) {
                data[offset + i] = 0;
            }
        }
        return offset + 32;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof LogFont)) {
            return false;
        }
        LogFont that = (LogFont) obj;
        if (this.height != that.height) return false;
        if (this.width != that.width) return false;
        if (this.escapement != that.escapement) return false;
        if (this.orientation != that.orientation) return false;
        if (this.weight != that.weight) return false;
        if (this.italic != that.italic) return false;
        if (this.underline != that.underline) return false;
        if (this.strikeOut != that.strikeOut) return false;
        if (this.charSet != that.charSet) return false;
        if (this.outPrecision != that.outPrecision) return false;
        if (this.clipPrecision != that.clipPrecision) return false;
        if (this.quality != that.quality) return false;
        if (this.pitchAndFamily != that.pitchAndFamily) return false;
        // Two null names count as equal, one null against a name does not.
        if ((this.faceName != that.faceName) && !(this.faceName != null && that.faceName != null && this.faceName.equals(that.faceName))) {
            return false;
        }
        // Compared by content, so two separately read copies of the same raw name are equal.
        if (this.faceNameBytes != that.faceNameBytes) {
            if (this.faceNameBytes == null || that.faceNameBytes == null || this.faceNameBytes.length != that.faceNameBytes.length) {
                return false;
            }
            for (int i = 0; i < this.faceNameBytes.length; i++) {
                if (this.faceNameBytes[i] != that.faceNameBytes[i]) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields equals compares, so equal fonts hash alike; raw name bytes are
        // folded in one at a time.
        int hash = height;
        hash = 11 * hash + width;
        hash = 13 * hash + escapement;
        hash = 17 * hash + orientation;
        hash = 19 * hash + weight;
        hash = 23 * hash + italic;
        hash = 29 * hash + underline;
        hash = 31 * hash + strikeOut;
        hash = 39 * hash + charSet;
        hash = 41 * hash + outPrecision;
        hash = 43 * hash + clipPrecision;
        hash = 53 * hash + quality;
        hash = 11 * hash + pitchAndFamily;
        if (faceName != null) {
            hash = 11 * hash + faceName.hashCode();
        }
        if (faceNameBytes != null) {
            for (int i = 0; i < faceNameBytes.length; i++) {
                hash = 31 * hash + faceNameBytes[i];
            }
        }
        return hash;
    }

}
