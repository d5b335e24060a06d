/*
 * Round-trips a RectNode's bounds with PairArrayReader's single-pair writer and reader rather than
 * with RectCodec. read builds a RectNode over array[0], copies the decoded value in through
 * copyBoundsTo and replaces the slot.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.PairArrayReader;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.RectNode;
import image.region.Cursor2;
import image.region.TileCache;

public class NumberCodec extends PacketHandler {
   @Override
   public void process(BaseRecord rec, BinaryWriter writer, Cursor2 cursor) {
      RectNode node = ValueConverter.coerce(rec, RectNode.class);
      PairArrayReader.writePair(writer, node.getBounds());
   }

   @Override
   public boolean read(BaseRecord[] array, BinaryReader reader, TileCache cache) {
      RectNode obj = new RectNode(array[0]);
      obj.copyBoundsTo(PairArrayReader.readPair(reader));
      array[0] = obj;
      return true;
   }
}
