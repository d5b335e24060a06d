/*
 * Reads and writes a record of four 32-bit integers in a fixed order. read wraps records[0] in a
 * RecordB, sets the four fields in stream order and replaces slot 0 with it. process coerces the
 * record back to RecordB and writes the same four fields in the same order.
 */
package codec.operand;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.RecordB;

public class FourRefCodec extends PacketHandler {
  @Override
  public boolean read(BaseRecord[] records, BinaryReader reader, TileCache context) {
    RecordB node = new RecordB(records[0]);

    node.setFirst(reader.readInt32());
    node.setSecond(reader.readInt32());
    node.setThird(reader.readInt32());
    node.setFourth(reader.readInt32());

    records[0] = node;
    return true;
  }

  @Override
  public void process(BaseRecord record, BinaryWriter writer, Cursor2 ctx) {
    RecordB node = ValueConverter.coerce(record, RecordB.class);

    writer.writeInt32(node.getFirst());
    writer.writeInt32(node.getSecond());
    writer.writeInt32(node.getThird());
    writer.writeInt32(node.getFourth());
  }
}
