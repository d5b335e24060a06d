package codec.operand;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.EmptyNode;
import app.protocol.packets.EmptyRecordA;
import app.protocol.packets.HandshakePacket;
import app.protocol.packets.PingPacket;
import app.protocol.packets.SizedRecordBaseE;
import app.protocol.packets.SizedRecordBaseF;

/**
 * Maps a record type to a field-less typed record; nothing is read from the stream here, and
 * process writes nothing back.
 */
public class TypedOperandFactory extends PacketHandler {
  @Override
  public boolean read(BaseRecord[] records, BinaryReader reader, TileCache context) {
    int type = records[0].getType();
    BaseRecord replacement;

    // swap the generic record for the typed one matching its record type
    switch (type) {
      case 65 -> replacement = new EmptyNode();
      case 66 -> replacement = new HandshakePacket();
      case 68 -> replacement = new EmptyRecordA();

      case 59 -> replacement = new SizedRecordBaseE();
      case 60 -> replacement = new SizedRecordBaseF();
      case 61 -> replacement = new PingPacket();

      // Unknown types return false and leave records[0] as it was.
      default -> {
        return false;
      }
    }

    // carry the original record size over to the replacement object
    replacement.setSize(records[0].getSize());
    // Only the size carries over; any other state on the generic record is dropped.
    records[0] = replacement;
    return true;
  }

  
  @Override
  public void process(BaseRecord record, BinaryWriter writer, Cursor2 ctx) {
    // these records carry no data to write
  }
}
