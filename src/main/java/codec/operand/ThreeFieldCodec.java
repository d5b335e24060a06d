/*
 * Reads and writes a group record made of a rectangle transform followed by two pair tables. read
 * wraps records[0] in a GroupNode, copies the rectangle and both tables in stream order and stores
 * it back in slot 0. process writes them in the same order.
 */
package codec.operand;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.PairArrayReader;
import app.pdf.stream2.RectCodec;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.GroupNode;

public class ThreeFieldCodec extends PacketHandler {
  @Override
  public boolean read(BaseRecord[] records, BinaryReader reader, TileCache context) {
    GroupNode group = new GroupNode(records[0]);

    group.copyTransformTo(RectCodec.readRect(reader));
    group.copyFirstTextTo(PairArrayReader.readPair(reader));
    group.copySecondTextTo(PairArrayReader.readPair(reader));

    records[0] = group;
    return true;
  }

  @Override
  public void process(BaseRecord record, BinaryWriter writer, Cursor2 ctx) {
    // This is a plain cast, so a record that is not a GroupNode throws ClassCastException here.
    GroupNode group = (GroupNode) record;
    RectCodec.writeRect(writer, group.getTransform());
    PairArrayReader.writePair(writer, group.getFirstText());
    PairArrayReader.writePair(writer, group.getSecondText());
  }
}
