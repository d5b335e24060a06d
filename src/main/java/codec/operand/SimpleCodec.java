/*
 * process writes nothing for a SimpleRecord and only sets the cursor offset to 2. read takes two
 * ints, treats the second as a byte length, and consumes that many bytes without keeping them. It
 * then stores the SimpleRecord in array[0].
 */
package codec.operand;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.SimpleRecord;
import image.region.Cursor2;
import image.region.TileCache;

public class SimpleCodec extends PacketHandler {
   @Override
   public void process(BaseRecord rec, BinaryWriter writer, Cursor2 cursor) {
      cursor.offset = 2;
   }

   @Override
   public boolean read(BaseRecord[] array, BinaryReader reader, TileCache cache) {
      SimpleRecord obj = new SimpleRecord(array[0]);
      obj.setFirst(reader.readInt32());
      obj.setSecond(reader.readInt32());
      reader.readBytes(obj.getSecond());
      array[0] = obj;
      return true;
   }
}
