/*
 * Serializes a LayoutNode as a transform rectangle, six int fields, four bitmap size and offset
 * values, two more ints and then the bitmap body. On write, BitmapRecord.computeLayout derives the
 * four values from the stream position and the anchor, and writeBitmap emits the body using two of
 * them. On read, those four values, the record start and the record size go to a BitmapRecord that
 * decodes the anchor.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.BitmapRecord;
import app.pdf.stream2.RectCodec;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.LayoutNode;
import image.region.Cursor2;
import image.region.TileCache;

public class HeaderCodec extends PacketHandler {
   @Override
   public void process(BaseRecord rec, BinaryWriter writer, Cursor2 cursor) {
      LayoutNode layout = ValueConverter.coerce(rec, LayoutNode.class);
      RectCodec.writeRect(writer, layout.getTransform());
      writer.writeInt32(layout.getMarginLeft());
      writer.writeInt32(layout.getMarginTop());
      writer.writeInt32(layout.getMarginRight());
      writer.writeInt32(layout.getMarginBottom());
      writer.writeInt32(layout.getPaddingLeft());
      writer.writeInt32(layout.getPaddingTop());
      // This is where the bitmap body will begin: the current position plus 24 bytes for the six
      // ints still to be written (four computed values and two padding ints), plus 8.
      int dataOffset = (int) writer.getBaseStream().getPosition() + 8 + 24;
      int[] dataSizeOut = {0};
      int[] tableSizeOut = {0};
      int[] paletteOffsetOut = {0};
      int[] pixelOffsetOut = {0};
      // computeLayout fills the four offset and size fields written next
      BitmapRecord.computeLayout(dataOffset, layout.getAnchor(), dataSizeOut, tableSizeOut, paletteOffsetOut, pixelOffsetOut);
      int dataSize = dataSizeOut[0];
      int tableSize = tableSizeOut[0];
      int paletteOffset = paletteOffsetOut[0];
      int pixelOffset = pixelOffsetOut[0];
      writer.writeInt32(dataSize);
      writer.writeInt32(tableSize);
      writer.writeInt32(paletteOffset);
      writer.writeInt32(pixelOffset);
      writer.writeInt32(layout.getPaddingRight());
      writer.writeInt32(layout.getPaddingBottom());
      // The body is laid out with the same data size and palette offset that were just written
      // into the header fields.
      BitmapRecord.writeBitmap(writer, layout.getAnchor(), dataSize, paletteOffset);
   }

   @Override
   public boolean read(BaseRecord[] array, BinaryReader reader, TileCache cache) {
      // The stream is 8 bytes past the record start at this point. BitmapRecord needs that start,
      // together with the header values read below, to decode the anchor.
      long recordStart = reader.getBaseStream().getPosition() - 8L;
      LayoutNode layout = new LayoutNode(array[0]);
      layout.copyTransformTo(RectCodec.readRect(reader));
      layout.setMarginLeft(reader.readInt32());
      layout.setMarginTop(reader.readInt32());
      layout.setMarginRight(reader.readInt32());
      layout.setMarginBottom(reader.readInt32());
      layout.setPaddingLeft(reader.readInt32());
      layout.setPaddingTop(reader.readInt32());
      int dataSize = reader.readInt32();
      int tableSize = reader.readInt32();
      int paletteOffset = reader.readInt32();
      int pixelOffset = reader.readInt32();
      layout.setPaddingRight(reader.readInt32());
      layout.setPaddingBottom(reader.readInt32());
      layout.setAnchor(new BitmapRecord(recordStart, layout.getSize(), dataSize, tableSize, paletteOffset, pixelOffset, layout.getPaddingRight()).read(reader));
      array[0] = layout;
      return true;
   }
}
