/*
 * Reads a SkipRecord. The bounds come first, then a byte length, then that many bytes, which are
 * consumed but not stored. This leaves the reader past the skipped data. Only reading is defined
 * here.
 */
package codec.operand;

import app.io.BinaryReader;
import app.pdf.stream2.RectCodec;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.SkipRecord;
import image.region.TileCache;

public class PairCodec extends PacketHandler {
   @Override
   public boolean read(BaseRecord[] array, BinaryReader reader, TileCache cache) {
      SkipRecord obj = new SkipRecord(array[0]);
      obj.setBounds(RectCodec.readRect(reader));
      obj.setDataLength(reader.readInt32());
      reader.readBytes(obj.getDataLength());
      array[0] = obj;
      return true;
   }
}
