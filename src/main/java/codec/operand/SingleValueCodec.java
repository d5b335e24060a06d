/*
 * Reads and writes a record whose payload is an item list. read wraps records[0] in a ListNode,
 * fills its items with ItemListCodec.readItems and stores it back in slot 0. process coerces the
 * record to ListNode and writes the items through ItemListCodec.writeItems.
 */
package codec.operand;

import image.region.Cursor2;
import image.region.TileCache;
import app.lib.graphics.imaging.internal.impl.fields.ItemListCodec;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.ListNode;

public class SingleValueCodec extends PacketHandler {
  @Override
  public boolean read(BaseRecord[] records, BinaryReader reader, TileCache context) {
    ListNode node = new ListNode(records[0]);

    node.setItems(ItemListCodec.readItems(reader));
    records[0] = node;
    return true;
  }

  @Override
  public void process(BaseRecord record, BinaryWriter writer, Cursor2 ctx) {
    ListNode node = ValueConverter.coerce(record, ListNode.class);
    ItemListCodec.writeItems(writer, node.getItems());
  }
}
