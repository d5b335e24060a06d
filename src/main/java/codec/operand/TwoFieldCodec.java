/*
 * Reads and writes a record made of a pair table followed by a color value. read wraps records[0]
 * in a TableCountPacket, copies the table, then stores the value from ColorIo.readColor as its
 * count. process writes the table and then that count back through ColorIo, in the same order.
 */
package codec.operand;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.ColorIo;
import app.pdf.stream2.PairArrayReader;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.TableCountPacket;

public class TwoFieldCodec extends PacketHandler {
  @Override
  public boolean read(BaseRecord[] records, BinaryReader reader, TileCache context) {
    TableCountPacket packet = new TableCountPacket(records[0]);
    packet.copyTableTo(PairArrayReader.readPair(reader));
    packet.setCount(ColorIo.readColor(reader));
    records[0] = packet;
    return true;
  }

  @Override
  public void process(BaseRecord record, BinaryWriter writer, Cursor2 ctx) {
    TableCountPacket packet = ValueConverter.coerce(record, TableCountPacket.class);
    PairArrayReader.writePair(writer, packet.getTable());
    ColorIo.writeColor(writer, packet.getCount());
  }
}
