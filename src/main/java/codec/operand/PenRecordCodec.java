/*
 * Encodes a ShortPairListRecord as a rectangle, a 32-bit pair count and that many short pairs
 * through ShortPairIo. The layout matches the start of the compressed path record, without its
 * trailing payload. read stores the new record back in records[0].
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.RectCodec;
import app.pdf.stream2.ShortPairIo;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.ShortPairListRecord;
import image.region.Cursor2;
import image.region.TileCache;

public class PenRecordCodec extends PacketHandler {

    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        final ShortPairListRecord shortPairListRecord = ValueConverter.coerce(record, ShortPairListRecord.class);
        RectCodec.writeRect(writer, shortPairListRecord.getRect());
        // The count is written before the pairs so that read knows how many to take.
        writer.writeInt32(shortPairListRecord.getPairs().length);
        ShortPairIo.writeShortPairs(writer, shortPairListRecord.getPairs());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        final ShortPairListRecord shortPairListRecord = new ShortPairListRecord(records[0]);

        shortPairListRecord.setRect(RectCodec.readRect(reader));
        // pairLength is passed to readShortPairs unchanged; for example, 4 reads four short pairs,
        // which is 16 bytes if each short is two bytes.
        int pairLength = reader.readInt32();
        shortPairListRecord.setPairs(ShortPairIo.readShortPairs(pairLength, reader));

        records[0] = shortPairListRecord;
        return true;
    }
}
