/*
 * Reads a record that holds two bitmaps. It keeps the bounds and a length, skips the other fixed
 * fields, and collects two sets of layout words. It then has BitmapRecord read each bitmap from
 * offsets taken relative to the record start, 8 bytes before the first field.
 */
package codec.operand;

import app.emf.plus.codec.DimensionCodec;
import app.io.BinaryReader;
import app.pdf.stream2.BitmapRecord;
import app.pdf.stream2.ColorIo;
import app.pdf.stream2.RectCodec;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.NodeKey;
import app.protocol.packets.TextRecord;
import image.region.TileCache;

public class TextRecordHandler extends PacketHandler {
    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        long recordStart = reader.getBaseStream().getPosition() - 8L;
        TextRecord n = new TextRecord(records[0]);
        n.setBounds(RectCodec.readRect(reader));

        // fields this record does not keep are read and skipped
        reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        new NodeKey(reader.readInt32());
        reader.readInt32();
        reader.readInt32();
        DimensionCodec.read(reader);
        ColorIo.readColor(reader);

        // This length is replaced at 785; the two words after this layout set are skipped.
        n.setLength(reader.readInt32());
        int firstHeaderOffset = reader.readInt32();
        int firstHeaderSize = reader.readInt32();
        int firstDataOffset = reader.readInt32();
        int firstDataSize = reader.readInt32();
        reader.readInt32();
        reader.readInt32();

        // This value is the one n.getLength() returns below, so it reaches the second bitmap.
        n.setLength(reader.readInt32());
        int secondHeaderOffset = reader.readInt32();
        int secondHeaderSize = reader.readInt32();
        int secondDataOffset = reader.readInt32();
        int secondDataSize = reader.readInt32();

        // Both bitmaps are read only after all layout words have been read; the first gets 0 as
        // its last argument.
        new BitmapRecord(recordStart, n.getSize(), firstHeaderOffset, firstHeaderSize, firstDataOffset, firstDataSize, 0).read(reader);
        new BitmapRecord(recordStart, n.getSize(), secondHeaderOffset, secondHeaderSize, secondDataOffset, secondDataSize, n.getLength()).read(reader);

        records[0] = n;
        return true;
    }
}
