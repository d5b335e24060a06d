/*
 * Reads and writes a record made of a pair table, a 32-bit count and two floats for X and Y scale.
 * read wraps records[0] in a ScaledTablePacket, fills it in stream order and stores it back in
 * slot 0. process writes the same fields in the same order.
 */
package codec.operand;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.PairArrayReader;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.ScaledTablePacket;

public class FourFieldCodec extends PacketHandler {
  @Override
  public boolean read(BaseRecord[] records, BinaryReader reader, TileCache context) {
    ScaledTablePacket packet = new ScaledTablePacket(records[0]);

    packet.copyTableTo(PairArrayReader.readPair(reader));
    packet.setCount(reader.readInt32());
    packet.setScaleX(reader.readFloat());
    packet.setScaleY(reader.readFloat());

    // The caller gets the typed packet through this array slot, which replaces the generic record
    // passed in.
    records[0] = packet;
    return true;
  }

  @Override
  public void process(BaseRecord record, BinaryWriter writer, Cursor2 ctx) {
    ScaledTablePacket packet = ValueConverter.coerce(record, ScaledTablePacket.class);
    PairArrayReader.writePair(writer, packet.getTable());
    writer.writeInt32(packet.getCount());
    writer.writeFloat(packet.getScaleX());
    writer.writeFloat(packet.getScaleY());
  }
}
