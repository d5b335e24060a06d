/*
 * Writes and reads a bitmap drawing record. The record holds a transform rectangle, destination
 * and source coordinates, a raster operation, a source matrix, a background colour and a usage
 * value, followed by four layout values and the bitmap itself. process and read walk the fields in
 * the same order, so any change to one must be made to the other.
 */
package codec.operand;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.pdf.stream2.BitmapRecord;
import app.pdf.stream2.ColorIo;
import app.pdf.stream2.RectCodec;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.emf.plus.codec.DimensionCodec;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.BitmapNode;

public class BlurCodec extends PacketHandler {
    @Override // app.protocol.handlers.PacketHandler
    public void process(BaseRecord baseRecord, BinaryWriter binaryWriter, Cursor2 cursor2) {
        BitmapNode bitmapNode = ValueConverter.coerce(baseRecord, BitmapNode.class);
        RectCodec.writeRect(binaryWriter, bitmapNode.getTransform());
        binaryWriter.writeInt32(bitmapNode.getDestX());
        binaryWriter.writeInt32(bitmapNode.getDestY());
        binaryWriter.writeInt32(bitmapNode.getDestWidth());
        binaryWriter.writeInt32(bitmapNode.getDestHeight());
        binaryWriter.writeInt32(bitmapNode.getRasterOperation());
        binaryWriter.writeInt32(bitmapNode.getSourceX());
        binaryWriter.writeInt32(bitmapNode.getSourceY());
        DimensionCodec.write(bitmapNode.getSourceMatrix(), binaryWriter);
        ColorIo.writeColor(binaryWriter, bitmapNode.getBackgroundColor());
        binaryWriter.writeInt32(bitmapNode.getUsage());
        // Single-element arrays serve as out-parameters for computeLayout, which fills each slot
        // with one of the four layout values.
        int[] out1 = {0};
        int[] out2 = {0};
        int[] out3 = {0};
        int[] out4 = {0};
        // the layout starts after the four offset/size fields written below
        BitmapRecord.computeLayout((int) binaryWriter.getBaseStream().getPosition() + 8 + 16, bitmapNode.getBitmap(), out1, out2, out3, out4);
        int value1 = out1[0];
        int value2 = out2[0];
        int value3 = out3[0];
        int value4 = out4[0];
        binaryWriter.writeInt32(value1);
        binaryWriter.writeInt32(value2);
        binaryWriter.writeInt32(value3);
        binaryWriter.writeInt32(value4);
        // Only the first and third layout values are passed on to writeBitmap. All four are
        // already in the stream ahead of it.
        BitmapRecord.writeBitmap(binaryWriter, bitmapNode.getBitmap(), value1, value3);
    }

    @Override // app.protocol.handlers.PacketHandler
    public boolean read(BaseRecord[] baseRecordArr, BinaryReader binaryReader, TileCache tileCache) {
        // Backing up 8 bytes gives BitmapRecord a base 8 bytes before the first field this handler
        // reads. BitmapRecord combines that base with the record size and the four layout values
        // to read the bitmap.
        long position = binaryReader.getBaseStream().getPosition() - 8;
        BitmapNode bitmapNode = new BitmapNode(baseRecordArr[0]);
        bitmapNode.copyTransformTo(RectCodec.readRect(binaryReader));
        bitmapNode.setDestX(binaryReader.readInt32());
        bitmapNode.setDestY(binaryReader.readInt32());
        bitmapNode.setDestWidth(binaryReader.readInt32());
        bitmapNode.setDestHeight(binaryReader.readInt32());
        bitmapNode.setRasterOperation(binaryReader.readInt32());
        bitmapNode.setSourceX(binaryReader.readInt32());
        bitmapNode.setSourceY(binaryReader.readInt32());
        bitmapNode.setSourceMatrix(DimensionCodec.read(binaryReader));
        bitmapNode.setBackgroundColor(ColorIo.readColor(binaryReader));
        bitmapNode.setUsage(binaryReader.readInt32());
        int value1 = binaryReader.readInt32();
        int value2 = binaryReader.readInt32();
        int value3 = binaryReader.readInt32();
        int value4 = binaryReader.readInt32();
        // The usage value read earlier is passed in too, matching process, which writes usage just
        // before the layout values.
        bitmapNode.setBitmap(new BitmapRecord(position, bitmapNode.getSize(), value1, value2, value3, value4, bitmapNode.getUsage()).read(binaryReader));
        // The typed node replaces the generic record in the caller's array slot, and read returns
        // true.
        baseRecordArr[0] = bitmapNode;
        return true;
    }
}
