/*
 * read wraps records[0] in a ValuePacket, sets its value from one readInt32 and stores it back in
 * slot 0, so the caller sees the typed record. process coerces the record to ValuePacket and
 * writes that value with writeInt32, which keeps both directions the same width.
 */
package codec.operand;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.ValuePacket;

/** Reads and writes records holding a single integer value. */
public class SingleTypeCodec extends PacketHandler {
  @Override
  public boolean read(BaseRecord[] records, BinaryReader reader, TileCache context) {
    ValuePacket node = new ValuePacket(records[0]);

    node.setValue(reader.readInt32());
    records[0] = node;
    return true;
  }

  @Override
  public void process(BaseRecord record, BinaryWriter writer, Cursor2 ctx) {
    ValuePacket node = ValueConverter.coerce(record, ValuePacket.class);
    writer.writeInt32(node.getValue());
  }
}
