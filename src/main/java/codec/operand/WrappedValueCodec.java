/*
 * Reads and writes a record holding one 32-bit integer value. read wraps records[0] in a
 * WrappedValueRecord, reads the value and stores the typed record back in slot 0. process coerces
 * the record to WrappedValueRecord and writes the value with writeInt32.
 */
package codec.operand;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.lib.graphics.imaging.records.WrappedValueRecord;

public class WrappedValueCodec extends PacketHandler {
  @Override
  public boolean read(BaseRecord[] records, BinaryReader reader, TileCache context) {
    WrappedValueRecord value = new WrappedValueRecord(records[0]);

    value.setValue(reader.readInt32());
    records[0] = value;
    return true;
  }

  @Override
  public void process(BaseRecord record, BinaryWriter writer, Cursor2 ctx) {
    WrappedValueRecord value = ValueConverter.coerce(record, WrappedValueRecord.class);
    writer.writeInt32(value.getValue());
  }
}
