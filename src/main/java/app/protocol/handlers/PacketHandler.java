/*
 * write passes every record to process, whose default only sets context.offset to 2 and writes
 * nothing to writer. decode reads a record header as two 32-bit ints: type first, then size.
 */
package app.protocol.handlers;

import image.region.Cursor2;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.protocol.packets.BaseRecord;

/**
 * Base class for all packet handlers.
 */
public abstract class PacketHandler extends GenericPacketHandler<BaseRecord> {
    @Override
    public void write(BaseRecord obj, BinaryWriter writer, Cursor2 context) {
        process(obj, writer, context);
    }

    public void process(BaseRecord obj, BinaryWriter writer, Cursor2 context) {
        context.offset = 2;
    }

    public static BaseRecord decode(BinaryReader reader) {
        BaseRecord record = new BaseRecord();
        record.setType(reader.readInt32());
        record.setSize(reader.readInt32());
        return record;
    }
}
