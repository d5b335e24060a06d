/*
 * Round-trips a TableRecordC as a pair value through PairArrayReader, a color through ColorIo and
 * one int, in the same order on both sides. read builds the record over array[0], copies the pair
 * in with copyTable, sets the color and the int, and replaces the slot.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.ColorIo;
import app.pdf.stream2.PairArrayReader;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.TableRecordC;
import image.region.Cursor2;
import image.region.TileCache;

public class DataCodec extends PacketHandler {
   @Override
   public void process(BaseRecord rec, BinaryWriter writer, Cursor2 cursor) {
      TableRecordC record = ValueConverter.coerce(rec, TableRecordC.class);
      PairArrayReader.writePair(writer, record.getTable());
      ColorIo.writeColor(writer, record.getFirst());
      writer.writeInt32(record.getSecond());
   }

   @Override
   public boolean read(BaseRecord[] array, BinaryReader reader, TileCache cache) {
      TableRecordC table = new TableRecordC(array[0]);
      table.copyTable(PairArrayReader.readPair(reader));
      table.setFirst(ColorIo.readColor(reader));
      table.setSecond(reader.readInt32());
      array[0] = table;
      return true;
   }
}
