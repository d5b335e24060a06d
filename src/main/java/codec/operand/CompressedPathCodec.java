/*
 * Encodes a CompressedPathRecord as a rectangle, a 32-bit pair count, that many short pairs and
 * then a byte payload. Both directions use the same order. The count written before the pairs is
 * what read uses to size both the pair array and the payload.
 */
package codec.operand;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.RectCodec;
import app.pdf.stream2.ShortPairIo;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.CompressedPathRecord;
import image.region.Cursor2;
import image.region.TileCache;

public class CompressedPathCodec extends PacketHandler {

    public static byte[] readBytes(int count, BinaryReader binaryReader){
        return binaryReader.readBytes(count);
    }

    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        final CompressedPathRecord compressedPathRecord = (CompressedPathRecord)record;
        RectCodec.writeRect(writer, compressedPathRecord.getRect());
        // The count is taken from the pair array only, and the payload is written with no length
        // of its own, so its size has to agree with this count.
        writer.writeInt32(compressedPathRecord.getShortPairs().length);
        ShortPairIo.writeShortPairs(writer, compressedPathRecord.getShortPairs());
        writer.writeBytes(compressedPathRecord.getPayload());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        final CompressedPathRecord compressedPathRecord = new CompressedPathRecord(records[0]);

        compressedPathRecord.setRect(RectCodec.readRect(reader));

        // Example: a count of 3 reads three short pairs and then 3 payload bytes.
        int count = reader.readInt32();
        compressedPathRecord.setShortPairs(ShortPairIo.readShortPairs(count, reader));
        // the payload has as many bytes as there are pairs
        byte[] comp = readBytes(count, reader);
        compressedPathRecord.setPayload(comp);

        records[0] = compressedPathRecord;
        return true;
    }
}
