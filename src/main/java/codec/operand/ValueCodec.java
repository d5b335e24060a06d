/*
 * Round-trips an ImageNode's extent through the imported app.pdf.stream2.SizeCodec, not the
 * same-named class in this package. read wraps array[0], fills the extent and swaps the ImageNode
 * back into the slot.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.SizeCodec;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.ImageNode;
import image.region.Cursor2;
import image.region.TileCache;

public class ValueCodec extends PacketHandler {
   @Override
   public void process(BaseRecord rec, BinaryWriter writer, Cursor2 cursor) {
      ImageNode value = ValueConverter.coerce(rec, ImageNode.class);
      SizeCodec.writeSize(writer, value.getExtent());
   }

   @Override
   public boolean read(BaseRecord[] array, BinaryReader reader, TileCache cache) {
      ImageNode val = new ImageNode(array[0]);
      val.setExtent(SizeCodec.readSize(reader));
      array[0] = val;
      return true;
   }
}
