/*
 * Holds one quantization table: a byte with precision in the high nibble and id in the low nibble,
 * plus 64 values in natural order. readTables and writeTables move table lists to and from the
 * segment body, both reordering through ZigZag.order, so a written table reads back to the same
 * array. createScaled builds a precision-0 table from a base table and a percentage scale.
 */
package app.codec.image;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.BaseHolder;
import app.codec.jpeg.ZigZag;
import a.a.a.x5.collections.GrowableList;

public class QuantTable extends BaseHolder<QuantTable> {
    public byte precisionId;
    public int[] values;
    /**
     * The base table (natural order, before scaling) createScaled made this table from; null for a
     * table read from a file.
     */
    public byte[] base;

    public static void writeTables(MarkerStream writer,
                                   QuantTable[] val) {
        writer.writeByte((byte) -1);
        writer.writeByte((byte) -37);

        int headerLen = 2;

        for (QuantTable dqt : val) {
            // Each table adds one id byte plus 64 entries of 1 or 2 bytes, that is 65 for
            // precision 0 or 129 for precision 1; a single 8-bit table gives a length of 67.
            headerLen += 64 * (dqt.getPrecision() & 0xFF) + 64 + 1;
        }

        writer.writeUInt16(headerLen);

        for (QuantTable dqt : val) {
            writer.writeByte(dqt.precisionId);

            int[] values = dqt.values;
            if ((dqt.getPrecision() & 0xFF) == 0)
                for (int i = 0; i < 64; i++) {
                    writer.writeByte((byte) (values[ZigZag.order[i]]));
                }
            else
                for (int i = 0; i < 64; i++) {
                    writer.writeUInt16(values[ZigZag.order[i]]);
                }
        }
    }

    public static QuantTable[] readTables(
            BufferedInput reader) {
        GrowableList<QuantTable> array = new GrowableList<QuantTable>();

        int[] sizeBox = new int[1];
        reader.readShort(sizeBox);
        int size = sizeBox[0];

        int read = 2;

        // Reads tables until the count, which includes the 2 length bytes, reaches the declared
        // size. A precision other than 0 reads 16-bit entries.
        while (read < size) {
            QuantTable dqt = new QuantTable();

            int[] pqBox = new int[1];
            reader.readByte(pqBox);
            dqt.precisionId = (byte) pqBox[0];
            read++;

            int[] values = new int[64];

            if (((dqt.getPrecision() & 0xFF) == 0))
                for (int i = 0; i < 64; i++) {
                    int[] entryBox = new int[1];
                    reader.readByte(entryBox);
                    int entry = entryBox[0];
                    read++;
                    values[ZigZag.order[i]] = entry & 0xFFFF;
                }
            else
                for (int i = 0; i < 64; i++) {
                    int[] entryBox = new int[1];
                    reader.readShort(entryBox);
                    int entry = entryBox[0];
                    read += 2;
                    values[ZigZag.order[i]] = entry & 0xFFFF;
                }

            dqt.values = values;

            array.add(dqt);
        }

        return array.toArray(new QuantTable[0]);
    }

    public static QuantTable createScaled(byte id,
                                               byte[] table,
                                               int scale,
                                               boolean ubyteMaxVal) {
        QuantTable dqt = new QuantTable();

        // A new table's field is 0, so this yields just the id; setPrecision then ORs 0 into the
        // high nibble.
        dqt.precisionId = (byte) (((dqt.precisionId & 0xFF) & 0x168) |
                (id & 0xFF));

        dqt.setPrecision((byte) 0);

        int[] values = new int[64];

        for (int i = 0; i < values.length; i++) {
            int element = (table[i] & 0xFF) * scale;

            // Rounds the percentage to the nearest integer: base 16 at scale 50 gives 800, then
            // (800 + 50) / 100 = 8.
            element = (element + 50) / 100;

            // Zero is raised to 1, and values are capped at 255 or 65535 depending on ubyteMaxVal.
            if (element <= 0)
                element = 1;

            if (ubyteMaxVal) {
                if (element > 0xFF) element = 0xFF;
            } else if (element > 0xFFFF) element = 0xFFFF;

            values[i] = element & 0xFFFF;
        }

        dqt.values = values;
        dqt.base = table;

        return dqt;
    }

    /**
     * Only ORs bits in, so it can set precision bits but never clear ones already set.
     */
    public void setPrecision(byte value) {
        precisionId = (byte) ((precisionId & 0xFF) |
                ((value & 0xFF) << 4));
    }

    /**
     * Copies array references, so the copy shares its values and base arrays with this table.
     */
    public void copyTo(QuantTable value) {
        value.precisionId = this.precisionId;
        value.values = this.values;
        value.base = this.base;
    }

    public byte getId() {
        return (byte) ((precisionId & 0xFF) & 0xF);
    }

    @Override
    public boolean equals(Object obj) {
        if (ArrayUtil.isSame(null, obj)) {
            return false;
        }
        if (ArrayUtil.isSame(this, obj)) {
            return true;
        }
        if (!(obj instanceof QuantTable)) {
            return false;
        }
        QuantTable other = (QuantTable) obj;
        boolean equals = other.precisionId == precisionId &&
                ArrayUtil.arraysEqual(other.values, values);
        return equals;
    }

    @Override
    public Object cloneValue() {
        return copy();
    }

    public QuantTable copy() {
        QuantTable value = new QuantTable();
        copyTo(value);
        return value;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public void assign(Object value) {
        QuantTable other = (QuantTable) value;
        copyTo(other);
    }

    public byte getPrecision() {
        return (byte) ((precisionId & 0xFF) >> 4);
    }

}
