/*
 * Writes and reads a bitmap-transfer record: bounds, destination and source position and size,
 * four bitmap layout words, a usage value, a raster operation, the destination size, then the
 * bitmap. process works out the layout before it writes; read passes the layout and the usage
 * value to BitmapRecord. The field order has to be the same in both methods.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.BitmapRecord;
import app.pdf.stream2.RectCodec;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.TextOutRecord;
import image.region.Cursor2;
import image.region.TileCache;

public class TextOutRecordHandler extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        TextOutRecord r = ValueConverter.coerce(record, TextOutRecord.class);
        RectCodec.writeRect(writer, r.getBounds());
        writer.writeInt32(r.getDestX());
        writer.writeInt32(r.getDestY());
        writer.writeInt32(r.getSourceX());
        writer.writeInt32(r.getSourceY());
        writer.writeInt32(r.getSourceWidth());
        writer.writeInt32(r.getSourceHeight());

        // After the source size come eight more 32-bit words (four layout words, usage, raster
        // operation, destination width and height), hence 32; the 8 matches the amount read
        // subtracts to find the record start.
        int position = (int)writer.getBaseStream().getPosition() + 8 + 32;
        int[] headerOffset = {0};
        int[] headerSize = {0};
        int[] dataOffset = {0};
        int[] dataSize = {0};
        BitmapRecord.computeLayout(position, r.getBitmap(), headerOffset, headerSize, dataOffset, dataSize);
        writer.writeInt32(headerOffset[0]);
        writer.writeInt32(headerSize[0]);
        writer.writeInt32(dataOffset[0]);
        writer.writeInt32(dataSize[0]);

        // These four words come after the layout words but before the bitmap, so they are part of
        // the 32 counted above.
        writer.writeInt32(r.getUsage());
        writer.writeInt32(r.getRasterOperation());
        writer.writeInt32(r.getDestWidth());
        writer.writeInt32(r.getDestHeight());

        // The bitmap is written last, at the offsets from computeLayout.
        BitmapRecord.writeBitmap(writer, r.getBitmap(), headerOffset[0], dataOffset[0]);
    }
    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        // Bitmap offsets are counted from here.
        long recordStart = reader.getBaseStream().getPosition() - 8L;

        TextOutRecord r = new TextOutRecord(records[0]);
        r.setBounds(RectCodec.readRect(reader));
        r.setDestX(reader.readInt32());
        r.setDestY(reader.readInt32());
        r.setSourceX(reader.readInt32());
        r.setSourceY(reader.readInt32());
        r.setSourceWidth(reader.readInt32());
        r.setSourceHeight(reader.readInt32());

        int headerOffset = reader.readInt32();
        int headerSize = reader.readInt32();
        int dataOffset = reader.readInt32();
        int dataSize = reader.readInt32();

        r.setUsage(reader.readInt32());
        r.setRasterOperation(reader.readInt32());
        r.setDestWidth(reader.readInt32());
        r.setDestHeight(reader.readInt32());

        // Usage must be read before this point, because it is passed to BitmapRecord in the flags
        // position.
        r.setBitmap(new BitmapRecord(recordStart, r.getSize(), headerOffset, headerSize, dataOffset, dataSize, r.getUsage()).read(reader));

        records[0] = r;
        return true;
    }
}
