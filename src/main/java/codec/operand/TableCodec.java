/*
 * Serializes a PairTableRecord as bounds, a pair count, the pairs and then a data block. No
 * separate length is stored for the data: read passes the pair count to
 * CompressedPathCodec.readBytes, so the data written here has to agree with that count for the
 * record to read back.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.PairArrayReader;
import app.pdf.stream2.RectCodec;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.PairTableRecord;
import image.region.Cursor2;
import image.region.TileCache;

public class TableCodec extends PacketHandler {
   @Override
   public void process(BaseRecord rec, BinaryWriter writer, Cursor2 cursor) {
      PairTableRecord table = ValueConverter.coerce(rec, PairTableRecord.class);
      RectCodec.writeRect(writer, table.getBounds());
      int count = table.getPairs().length;
      writer.writeInt32(count);
      PairArrayReader.writePairs(writer, table.getPairs());
      writer.writeBytes(table.getData());
   }

   @Override
   public boolean read(BaseRecord[] array, BinaryReader reader, TileCache cache) {
      PairTableRecord table = new PairTableRecord(array[0]);
      table.setBounds(RectCodec.readRect(reader));
      int count = reader.readInt32();
      table.setPairs(PairArrayReader.readPairs(count, reader));
      table.setData(CompressedPathCodec.readBytes(count, reader));
      array[0] = table;
      return true;
   }
}
