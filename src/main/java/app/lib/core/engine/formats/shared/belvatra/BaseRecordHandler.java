/*
 * Reads the fixed record header shared by all record types: two unsigned 16-bit fields, then two
 * 32-bit fields, 12 bytes in all. RecordReader and RecordWriter rely on this layout.
 */
package app.lib.core.engine.formats.shared.belvatra;

import app.protocol.handlers.GenericPacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import image.region.Cursor2;
import app.fax.records.RecordBase;

public abstract class BaseRecordHandler extends GenericPacketHandler<RecordBase> {
    /**
     * Consumes exactly 12 bytes in the order type, flags, size, offset; the 16-bit values are
     * narrowed to short, so 0xFFFF is stored as -1.
     */
    public static void writeHeader(RecordBase record, BinaryReader reader) {
        record.setType((short) reader.readUInt16());
        record.setFlags((short) reader.readUInt16());
        record.setSize(reader.readInt32());
        record.setOffset(reader.readInt32());
    }

    @Override
    public void write(RecordBase record, BinaryWriter writer, Cursor2 done) {
        done.offset = 2;
    }
}
