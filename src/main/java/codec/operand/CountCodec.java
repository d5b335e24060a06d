/*
 * Round-trips a CounterNode as a single 32-bit count. read wraps the base record in array[0],
 * fills the count from the stream and stores the new node back in slot 0, so the caller gets the
 * typed record through the array.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.CounterNode;
import image.region.Cursor2;
import image.region.TileCache;

public class CountCodec extends PacketHandler {
   @Override
   public void process(BaseRecord rec, BinaryWriter writer, Cursor2 cursor) {
      CounterNode counter = ValueConverter.coerce(rec, CounterNode.class);
      writer.writeInt32(counter.getCount());
   }

   @Override
   public boolean read(BaseRecord[] array, BinaryReader reader, TileCache cache) {
      CounterNode counter = new CounterNode(array[0]);
      counter.setCount(reader.readInt32());
      array[0] = counter;
      return true;
   }
}
