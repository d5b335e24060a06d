/*
 * Reads a placeable metafile header in a fixed field order and then verifies its checksum,
 * throwing if it does not match. The bounds and units per inch are read back afterwards, with the
 * bounds reduced to a width and height that start at zero.
 */
package graphics.metafile;

import app.convert.InvalidStateException;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatRect;
import app.io.BinaryReader;

/**
 * Represents a placeable Windows Metafile header.
 */
public class PlaceableHeader {

    private long key;
    private short handle;
    private short left;
    private short top;
    private short right;
    private short bottom;
    private short unitsPerInch;
    private long reserved;
    private short checksum;

    /**
     * Reads the placeable Windows Metafile header from the binary reader.
     */
    public void read(BinaryReader reader) {
        key = reader.readUInt32();
        handle = reader.readInt16();
        left = reader.readInt16();
        top = reader.readInt16();
        right = reader.readInt16();
        bottom = reader.readInt16();
        unitsPerInch = reader.readInt16();
        reserved = reader.readUInt32();
        checksum = reader.readInt16();
        short value = 0;
        // The expected checksum is the XOR of every 16-bit word read before it: both halves of
        // key, the six short fields, and both halves of reserved; for example a key of 0x00010002
        // contributes 0x0002 ^ 0x0001 = 0x0003.
        value ^= ValueConverter.toShortByType(ValueConverter.toUnsignedLongByType(key, 10) & 0xFFFFL, 10);
        value ^= ValueConverter.toShortByType(ValueConverter.toUnsignedLongByType(ValueConverter.toUnsignedLongByType(key, 10) & 0xFFFF0000L, 10) >> 16, 10);
        value ^= handle;
        value ^= left;
        value ^= top;
        value ^= right;
        value ^= bottom;
        value ^= unitsPerInch;
        value ^= ValueConverter.toShortByType(ValueConverter.toUnsignedLongByType(reserved, 10) & 0xFFFFL, 10);
        value ^= ValueConverter.toShortByType(ValueConverter.toUnsignedLongByType(ValueConverter.toUnsignedLongByType(reserved, 10) & 0xFFFF0000L, 10) >> 16, 10);
        // All fields are already assigned when this throws, so a failed read leaves this object
        // holding the bad values.
        if (value != checksum)
            throw new InvalidStateException("Metafile checksum is invalid.");

    }

    final boolean hasArea() {
        // True only when both spans are positive; left 10 with right 10 gives zero width and so
        // false.
        return right - left > 0 && bottom - top > 0;
    }

    /**
     * Returns the placeable header bounds.
     */
    public FloatRect getBounds() {
        // The origin is always placed at zero; only the spans right minus left and bottom minus
        // top are kept.
        return new FloatRect(0.0F, 0.0F, right - left, bottom - top);
    }

    /**
     * Returns the units per inch.
     */
    public int getUnitsPerInch() {
        return unitsPerInch;
    }

}
