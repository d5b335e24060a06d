/*
 * Reads and writes a record holding one 32-bit reference value. read wraps records[0] in a
 * SingleRefRecord, reads the value and puts the typed record back into slot 0. process coerces the
 * record to SingleRefRecord and writes the value back out.
 */
package codec.operand;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.lib.graphics.imaging.records.SingleRefRecord;

public class SingleRefCodec extends PacketHandler {
  @Override
  public boolean read(BaseRecord[] records, BinaryReader reader, TileCache context) {
    SingleRefRecord node = new SingleRefRecord(records[0]);

    node.setRef(reader.readInt32());
    records[0] = node;
    return true;
  }

  @Override
  public void process(BaseRecord record, BinaryWriter writer, Cursor2 ctx) {
    SingleRefRecord node = ValueConverter.coerce(record, SingleRefRecord.class);
    writer.writeInt32(node.getRef());
  }
}
