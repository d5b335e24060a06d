/*
 * Reads and writes a record holding one 32-bit count. read wraps records[0] in a CountRecordC,
 * reads the count and stores the typed record back in slot 0. process coerces the record to
 * CountRecordC and writes the count.
 */
package codec.operand;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.CountRecordC;

public class SingleOperandCodec extends PacketHandler {
  @Override
  public boolean read(BaseRecord[] records, BinaryReader reader, TileCache context) {
    CountRecordC node = new CountRecordC(records[0]);

    node.setCount(reader.readInt32());
    records[0] = node;
    return true;
  }

  @Override
  public void process(BaseRecord record, BinaryWriter writer, Cursor2 ctx) {
    CountRecordC node = ValueConverter.coerce(record, CountRecordC.class);
    writer.writeInt32(node.getCount());
  }
}
