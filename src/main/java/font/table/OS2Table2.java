/*
 * Parses an OS/2 table body with a ByteReader in the constructor, reading the fields in order and
 * discarding most of them. It keeps the version, ten panose bytes, the four bytes that follow the
 * four 32-bit range fields, and the short read at byte 70 as fsSelection. The version decides how
 * many trailing fields are read, and the reader must end exactly at the body length.
 * setFsSelection writes a new value back at that same byte 70 and updates the cached field.
 */
package font.table;

import app.convert.ArrayView;
import app.convert.InvalidOperationException;

final class OS2Table2 extends BlobWriter {
    private short fsSelection;
    private byte[] panose;
    private byte[] unicodeRange;
    private int version;

    public OS2Table2(byte[] bodyBytes) {
        super("OS/2", bodyBytes);

        ByteReader reader = new ByteReader(bodyBytes);
        this.version = reader.readUnsignedShort(); // version
        reader.readShort(); // xAvgCharWidth
        reader.readUnsignedShort(); // usWeightClass
        reader.readUnsignedShort(); // usWidthClass
        reader.readUnsignedShort(); // fsType
        reader.readShort(); // ySubscriptXSize
        reader.readShort(); // ySubscriptYSize
        reader.readShort(); // ySubscriptXOffset
        reader.readShort(); // ySubscriptYOffset
        reader.readShort(); // ySuperscriptXSize
        reader.readShort(); // ySuperscriptYSize
        reader.readShort(); // ySuperscriptXOffset
        reader.readShort(); // ySuperscriptYOffset
        reader.readShort(); // yStrikeoutSize
        reader.readShort(); // yStrikeoutPosition
        reader.readShort(); // sFamilyClass

        this.panose = new byte[10];
        // Exactly ten bytes are read, matching the array length.
        for (int i = 0; i < ArrayView.wrap(this.panose).getCount(); i++) {
            this.panose[i] = reader.readByte();
        }

        reader.readUnsignedInt(); // ulUnicodeRange1
        reader.readUnsignedInt(); // ulUnicodeRange2
        reader.readUnsignedInt(); // ulUnicodeRange3
        reader.readUnsignedInt(); // ulUnicodeRange4

        this.unicodeRange = new byte[4];
        for (int i = 0; i < ArrayView.wrap(this.unicodeRange).getCount(); i++) {
            this.unicodeRange[i] = reader.readByte();
        }

        reader.readUnsignedShort(); // fsSelection
        reader.readUnsignedShort(); // usFirstCharIndex
        reader.readUnsignedShort(); // usLastCharIndex
        reader.readShort(); // sTypoAscender
        // This short starts at byte 70: 32 bytes before panose, 10 panose bytes, 16 bytes of
        // 32-bit fields, 4 stored bytes, then three 16-bit fields.
        this.fsSelection = reader.readShort();
        reader.readShort(); // sTypoLineGap
        reader.readUnsignedShort(); // usWinAscent
        reader.readUnsignedShort(); // usWinDescent
        // Version 1 and up adds 8 bytes; version 2 and up adds 10 more; version 5 and up adds 4 more.
        if ((this.version & 0xffff) > 0) {
            reader.readUnsignedInt(); // ulCodePageRange1
            reader.readUnsignedInt(); // ulCodePageRange2
            if ((this.version & 0xffff) > 1) {
                reader.readShort(); // sxHeight
                reader.readShort(); // sCapHeight
                reader.readUnsignedShort(); // usDefaultChar
                reader.readUnsignedShort(); // usBreakChar
                reader.readUnsignedShort(); // usMaxContext
                if ((this.version & 0xffff) > 4) {
                    reader.readUnsignedShort(); // usLowerOpticalPointSize
                    reader.readUnsignedShort(); // usUpperOpticalPointSize
                }
            }
        }

        // The base fields end at 78 bytes, so a version 0 body must be exactly 78 bytes, version 1
        // 86, versions 2 to 4 96, and version 5 or above 100.
        if (reader.getPosition() != bodyBytes.length) {
            throw new InvalidOperationException("Incorrect length of 'OS/2' table");
        }

    }

    public final short getFsSelection() {
        return this.fsSelection;
    }

    public final void setFsSelection(short value) {
        // Offset 70 is where the constructor read this field, so the stored bytes and the cached
        // value agree.
        this.writeShort(70, value);
        this.fsSelection = value;
    }
}
