/*
 * Round-trips an EventNode by handing its single event to EventIo. process coerces the record and
 * writes the event; read wraps array[0] in a new EventNode, decodes the event and stores the node
 * back in that slot.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.records.EventIo;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.EventNode;
import image.region.Cursor2;
import image.region.TileCache;

public class ListCodec extends PacketHandler {
   @Override
   public void process(BaseRecord rec, BinaryWriter writer, Cursor2 cursor) {
      EventIo.writeEvent(writer, ValueConverter.coerce(rec, EventNode.class).getEvent());
   }

   @Override
   public boolean read(BaseRecord[] array, BinaryReader reader, TileCache cache) {
      EventNode node = new EventNode(array[0]);
      node.setEvent(EventIo.readEvent(reader));
      array[0] = node;
      return true;
   }
}
