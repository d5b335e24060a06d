/*
 * Uses the same layout as BlobCodec: bounds, column count, a point total from countPoints,
 * per-column counts, then the grid. The grid entries go through PairArrayReader's pair grid
 * instead of the short pair grid.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.PairArrayReader;
import app.pdf.stream2.RectCodec;
import app.pdf.stream2.StreamUtil;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.BufferRecord;
import image.region.Cursor2;
import image.region.TileCache;

public class BufferCodec extends PacketHandler {
   @Override
   public void process(BaseRecord rec, BinaryWriter writer, Cursor2 cursor) {
      BufferRecord buffer = ValueConverter.coerce(rec, BufferRecord.class);
      RectCodec.writeRect(writer, buffer.getBounds());
      // The column count tells read how many per-column counts follow.
      writer.writeInt32(buffer.getPairs().length);
      int pointCount = StreamUtil.countPoints(buffer.getPairs());
      writer.writeInt32(pointCount);
      StreamUtil.writeCounts(writer, buffer.getPairs());
      PairArrayReader.writePairGrid(writer, buffer.getPairs());
   }

   @Override
   public boolean read(BaseRecord[] array, BinaryReader reader, TileCache cache) {
      BufferRecord buffer = new BufferRecord(array[0]);
      buffer.setBounds(RectCodec.readRect(reader));
      int columns = reader.readInt32();
      // The point total is read past and not used; the per-column counts read next size the grid.
      reader.readInt32();
      int[] counts = StreamUtil.readInts(columns, reader);
      buffer.setPairs(PairArrayReader.readPairGrid(counts, reader));
      array[0] = buffer;
      return true;
   }
}
