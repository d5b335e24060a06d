/*
 * Serializes a BlobRecord as bounds, a column count, a point total, per-column counts and a grid
 * of short pairs. read walks the same layout in the same order and replaces array[0] with the
 * rebuilt record.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.RectCodec;
import app.pdf.stream2.ShortPairIo;
import app.pdf.stream2.StreamUtil;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.BlobRecord;
import image.region.Cursor2;
import image.region.TileCache;

public class BlobCodec extends PacketHandler {
   @Override
   public void process(BaseRecord rec, BinaryWriter writer, Cursor2 cursor) {
      BlobRecord blob = ValueConverter.coerce(rec, BlobRecord.class);
      RectCodec.writeRect(writer, blob.getBounds());
      writer.writeInt32(blob.getPairs().length);
      // The point total only holds its place in the stream layout; read skips it, so the grid is
      // never sized from this value.
      int pointCount = StreamUtil.countPoints(blob.getPairs());
      writer.writeInt32(pointCount);
      StreamUtil.writeCounts(writer, blob.getPairs());
      ShortPairIo.writeShortPairGrid(writer, blob.getPairs());
   }

   @Override
   public boolean read(BaseRecord[] array, BinaryReader reader, TileCache cache) {
      BlobRecord blob = new BlobRecord(array[0]);
      blob.setBounds(RectCodec.readRect(reader));
      int columns = reader.readInt32();
      reader.readInt32();
      // One int is read per column, and these counts tell readShortPairGrid how many entries each
      // column holds.
      int[] counts = StreamUtil.readInts(columns, reader);
      blob.setPairs(ShortPairIo.readShortPairGrid(counts, reader));
      array[0] = blob;
      return true;
   }
}
