/*
 * Writes and reads a bitmap-drawing record: bounds, destination and source geometry, a raster
 * operation, a matrix, a background colour and flags, then the four bitmap layout words, the
 * source size and the bitmap itself. process works out the layout before it writes the words; read
 * passes them, along with the flags, to BitmapRecord. Both methods must keep the same field order.
 */
package codec.operand;

import app.emf.plus.codec.DimensionCodec;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.BitmapRecord;
import app.pdf.stream2.ColorIo;
import app.pdf.stream2.RectCodec;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.DibRecord;
import image.region.Cursor2;
import image.region.TileCache;

public class DibRecordHandler extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        DibRecord r = ValueConverter.coerce(record, DibRecord.class);
        RectCodec.writeRect(writer, r.getBounds());
        writer.writeInt32(r.getDestX());
        writer.writeInt32(r.getDestY());
        writer.writeInt32(r.getDestWidth());
        writer.writeInt32(r.getDestHeight());
        writer.writeInt32(r.getRasterOperation());
        writer.writeInt32(r.getSourceX());
        writer.writeInt32(r.getSourceY());
        DimensionCodec.write(r.getSourceMatrix(), writer);
        ColorIo.writeColor(writer, r.getBackgroundColor());
        writer.writeInt32(r.getFlags());

        // After flags, four layout words (16 bytes) and the source width and height (8 bytes) are
        // still to come, hence 24; the added 8 matches the 8 that read subtracts to reach the
        // record start.
        int position = (int)writer.getBaseStream().getPosition() + 8 + 24;
        int[] headerOffset = {0};
        int[] headerSize = {0};
        int[] dataOffset = {0};
        int[] dataSize = {0};
        // Fills the four out arrays from the position and the bitmap.
        BitmapRecord.computeLayout(position, r.getBitmap(), headerOffset, headerSize, dataOffset, dataSize);
        writer.writeInt32(headerOffset[0]);
        writer.writeInt32(headerSize[0]);
        writer.writeInt32(dataOffset[0]);
        writer.writeInt32(dataSize[0]);
        // The source size sits between the layout words and the bitmap, so it is part of the 24
        // counted above.
        writer.writeInt32(r.getSourceWidth());
        writer.writeInt32(r.getSourceHeight());

        // The bitmap is written last, at the offsets just computed.
        BitmapRecord.writeBitmap(writer, r.getBitmap(), headerOffset[0], dataOffset[0]);
    }
    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        // Bitmap offsets are counted from here, 8 bytes before the first field.
        long recordStart = reader.getBaseStream().getPosition() - 8L;

        DibRecord r = new DibRecord(records[0]);
        r.setBounds(RectCodec.readRect(reader));
        r.setDestX(reader.readInt32());
        r.setDestY(reader.readInt32());
        r.setDestWidth(reader.readInt32());
        r.setDestHeight(reader.readInt32());
        r.setRasterOperation(reader.readInt32());
        r.setSourceX(reader.readInt32());
        r.setSourceY(reader.readInt32());
        r.setSourceMatrix(DimensionCodec.read(reader));
        r.setBackgroundColor(ColorIo.readColor(reader));
        r.setFlags(reader.readInt32());
        int headerOffset = reader.readInt32();
        int headerSize = reader.readInt32();
        int dataOffset = reader.readInt32();
        int dataSize = reader.readInt32();
        // Source width and height must be read before the bitmap, because they come first in the
        // stream.
        r.setSourceWidth(reader.readInt32());
        r.setSourceHeight(reader.readInt32());

        // Unlike BitmapRecordHandler, the record's flags are passed through to BitmapRecord.
        r.setBitmap(new BitmapRecord(recordStart, r.getSize(), headerOffset, headerSize, dataOffset, dataSize, r.getFlags()).read(reader));

        records[0] = r;
        return true;
    }
}
