/*
 * Reads and writes a fixed block of twelve two-byte fields. The first field is the header's stated
 * length, followed by seven values read unsigned and four read signed. read returns how many bytes
 * the header occupies, while write returns the position after what it wrote. The buffer needs 24
 * bytes from pos in both directions.
 */
package font.metrics;

import codec.bytes.BinaryIo;

public final class FontHeader {

    private int value1;
    private int value2;
    private int value3;
    private int value4;
    private int value5;
    private int value6;
    private int value7;
    private short value8;
    private short value9;
    private short value10;
    private short value11;


    public final int headerSize() {
        // This is the size write always produces, while read may report more.
        return 24;
    }

    public final int read(byte[] buffer, int pos) {
        // The stated length is used only for read's return value, not stored.
        int headerSize = BinaryIo.readUnsignedShort(buffer, pos);
        pos += 2;
        value1 = BinaryIo.readUnsignedShort(buffer, pos);
        pos += 2;
        value2 = BinaryIo.readUnsignedShort(buffer, pos);
        pos += 2;
        value3 = BinaryIo.readUnsignedShort(buffer, pos);
        pos += 2;
        value4 = BinaryIo.readUnsignedShort(buffer, pos);
        pos += 2;
        value5 = BinaryIo.readUnsignedShort(buffer, pos);
        pos += 2;
        value6 = BinaryIo.readUnsignedShort(buffer, pos);
        pos += 2;
        value7 = BinaryIo.readUnsignedShort(buffer, pos);
        pos += 2;
        value8 = BinaryIo.readShort(buffer, pos);
        pos += 2;
        value9 = BinaryIo.readShort(buffer, pos);
        pos += 2;
        value10 = BinaryIo.readShort(buffer, pos);
        pos += 2;
        value11 = BinaryIo.readShort(buffer, pos);
        // Never less than 24, so skipping by this value passes the fields just read. A stored 16
        // gives 24, and a stored 32 gives 32, leaving 8 extra bytes unread.
        return headerSize < 24 ? 24 : headerSize;
    }

    public final int write(byte[] buffer, int pos) {
        // Writes 24 whatever length was read, so extra bytes declared by a read header are not
        // reproduced.
        BinaryIo.writeShort(buffer, pos, (short) 24);
        pos += 2;
        // The casts keep the low 16 bits of each unsigned value.
        BinaryIo.writeShort(buffer, pos, (short) value1);
        pos += 2;
        BinaryIo.writeShort(buffer, pos, (short) value2);
        pos += 2;
        BinaryIo.writeShort(buffer, pos, (short) value3);
        pos += 2;
        BinaryIo.writeShort(buffer, pos, (short) value4);
        pos += 2;
        BinaryIo.writeShort(buffer, pos, (short) value5);
        pos += 2;
        BinaryIo.writeShort(buffer, pos, (short) value6);
        pos += 2;
        BinaryIo.writeShort(buffer, pos, (short) value7);
        pos += 2;
        BinaryIo.writeShort(buffer, pos, value8);
        pos += 2;
        BinaryIo.writeShort(buffer, pos, value9);
        pos += 2;
        BinaryIo.writeShort(buffer, pos, value10);
        pos += 2;
        BinaryIo.writeShort(buffer, pos, value11);
        pos += 2;
        // This is pos plus 24, a position rather than the size that read returns.
        return pos;
    }

}
