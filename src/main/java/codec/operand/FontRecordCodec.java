/*
 * Handles an IntArrayPacket whose integer values sit at an offset inside the record rather than
 * inline. The read side seeks to those values, then aligns to a 4-byte boundary and reads a
 * trailing count. The write side handles only packets that hold no values.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.StreamUtil;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.IntArrayPacket;
import image.region.Cursor2;
import image.region.TileCache;
import app.convert.NotSupportedException;

public class FontRecordCodec extends PacketHandler {

    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        final IntArrayPacket intArrayPacket = ValueConverter.coerce(record, IntArrayPacket.class);
        // Any packet that carries values throws here, so only the empty form is ever encoded.
        if (intArrayPacket.getValues() != null) {
            throw new NotSupportedException();
        }
        // A zero element count and a zero offset, which read treats as "no values", so read skips
        // the seek.
        writer.writeInt32(0);
        writer.writeInt32(0);
        writer.writeInt32(intArrayPacket.getCount());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        // offsets in this record are relative to 8 bytes before the current position
        long offset = reader.getBaseStream().getPosition() - 8;

        IntArrayPacket intArrayPacket = new IntArrayPacket(records[0]);

        int elementCount = reader.readInt32();
        int offs = reader.readInt32();

        if (elementCount > 0) {
            // Example: if read starts at position 100, the base is 92; an offs of 24 seeks to
            // absolute position 116, and elementCount ints are read from there.
            reader.getBaseStream().seek(offset + offs, 0);
            intArrayPacket.setValues(StreamUtil.readInts(elementCount, reader));
        }
        // Pads the position to a multiple of 4, whether or not values were read, before the
        // trailing count.
        StreamUtil.alignReader(reader, 4);
        intArrayPacket.setCount(reader.readInt32());

        records[0] = intArrayPacket;
        return true;
    }
}
