/*
 * Serializes an ArrayRecord as one rectangle. process coerces the record and writes its bounds
 * with RectCodec; read wraps the base record in array[0], reads the bounds back and replaces that
 * slot with the typed record.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.RectCodec;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.ArrayRecord;
import app.protocol.packets.BaseRecord;
import image.region.Cursor2;
import image.region.TileCache;

public class ArrayCodec extends PacketHandler {
   @Override
   public void process(BaseRecord rec, BinaryWriter writer, Cursor2 cursor) {
      ArrayRecord array = ValueConverter.coerce(rec, ArrayRecord.class);
      RectCodec.writeRect(writer, array.getBounds());
   }

   @Override
   public boolean read(BaseRecord[] array, BinaryReader reader, TileCache cache) {
      ArrayRecord record = new ArrayRecord(array[0]);
      record.setBounds(RectCodec.readRect(reader));
      array[0] = record;
      return true;
   }
}
