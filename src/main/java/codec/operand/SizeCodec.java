/*
 * Round-trips a NumberNode as a single 32-bit int. read places a new NumberNode over the base
 * record in array[0] and fills it. This class is separate from app.pdf.stream2.SizeCodec, which is
 * the one ValueCodec uses.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.NumberNode;
import image.region.Cursor2;
import image.region.TileCache;

public class SizeCodec extends PacketHandler {
   @Override
   public void process(BaseRecord rec, BinaryWriter writer, Cursor2 cursor) {
      NumberNode obj = ValueConverter.coerce(rec, NumberNode.class);
      writer.writeInt32(obj.getNumber());
   }

   @Override
   public boolean read(BaseRecord[] array, BinaryReader reader, TileCache cache) {
      NumberNode val = new NumberNode(array[0]);
      val.setNumber(reader.readInt32());
      array[0] = val;
      return true;
   }
}
