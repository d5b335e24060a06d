/*
 * Serializes an extended pen as six 32-bit fields followed by its dash entries, stored in
 * ArrayDescriptor's general-purpose properties. size, write and read all follow the same field
 * order, so size gives the exact byte count that write will emit.
 */
package app.codec;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import xmp.model.ArrayDescriptor;

/**
 * Reads and writes an extended pen: style, width, brush style, color, hatch, the number of dash
 * entries and the entries, each a 32-bit value. As for the plain pen, start holds the style and
 * end the color; columns holds the width, rows the brush style and capacity the hatch.
 */
public final class HandleCodec {
    private HandleCodec() {
    }

    /**
     * Byte count write produces for the pen.
     */
    public static int size(ArrayDescriptor pen) {
        // Six fixed ints make 24 bytes, so 3 dash entries give 36.
        return 24 + (pen.getData() == null ? 0 : pen.getData().length * 4);
    }

    public static void write(BinaryWriter writer, ArrayDescriptor pen) {
        // A null entry array is written with a count of 0.
        int[] entries = pen.getData() == null ? new int[0] : pen.getData();
        writer.writeInt32(pen.getStart());
        writer.writeInt32(pen.getColumns());
        writer.writeInt32(pen.getRows());
        writer.writeInt32(pen.getEnd());
        writer.writeInt32(pen.getCapacity());
        writer.writeInt32(entries.length);
        for (int entry : entries) {
            writer.writeInt32(entry);
        }
    }

    public static ArrayDescriptor read(BinaryReader reader) {
        ArrayDescriptor pen = new ArrayDescriptor();
        pen.setStart(reader.readInt32());
        pen.setColumns(reader.readInt32());
        pen.setRows(reader.readInt32());
        pen.setEnd(reader.readInt32());
        pen.setCapacity(reader.readInt32());
        int count = reader.readInt32();
        // A negative count reads no entries, and read never leaves data null.
        int[] entries = new int[Math.max(0, count)];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = reader.readInt32();
        }
        pen.setData(entries);
        return pen;
    }
}
