/*
 * Encodes a RawChunkPacket as four 32-bit header fields followed by raw bytes, whose size is the
 * sum of the string and payload lengths. The lengths are written from their own fields, not from
 * the raw array, so they must agree with it for read to consume the right number of bytes.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.RawChunkPacket;
import image.region.Cursor2;
import image.region.TileCache;

public class RectRecordCodec extends PacketHandler
{
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor)
    {
        final RawChunkPacket rawChunkPacket = ValueConverter.coerce(record, RawChunkPacket.class);
        writer.writeInt32(rawChunkPacket.getSequence());
        writer.writeInt32(rawChunkPacket.getFlags());
        writer.writeInt32(rawChunkPacket.getStringLength());
        writer.writeInt32(rawChunkPacket.getPayloadLength());
        // A null or empty raw array writes nothing after the header. read matches this only when
        // the two lengths add up to zero or less.
        if (rawChunkPacket.getRaw() != null && rawChunkPacket.getRaw().length > 0) {
            writer.writeBuffer(rawChunkPacket.getRaw(), 0, rawChunkPacket.getRaw().length);
        }
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache)
    {
        final RawChunkPacket rawChunkPacket = new RawChunkPacket(records[0]);

        rawChunkPacket.setSequence(reader.readInt32());
        rawChunkPacket.setFlags(reader.readInt32());
        rawChunkPacket.setStringLength(reader.readInt32());
        rawChunkPacket.setPayloadLength(reader.readInt32());

        // Example: a string length of 6 and a payload length of 10 read 16 bytes. If the sum is
        // zero, negative or overflows to a negative int, nothing is read and setRawAndDecode is
        // not called.
        int count = rawChunkPacket.getStringLength() + rawChunkPacket.getPayloadLength();
        if (count > 0) {
            rawChunkPacket.setRawAndDecode(reader.readBytes(count));
        }
        records[0] = rawChunkPacket;
        return true;
    }
}
