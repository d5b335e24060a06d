/*
 * Round-trips a FloatRecordA as a rectangle, a count, two floats and then a shape handled by an
 * EntryCodec. Both directions compute the record start as the current position minus 8 and give it
 * to EntryCodec, so the shape is processed from the same reference point on each side.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.EntryCodec;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.RectCodec;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.FloatRecordA;
import image.region.Cursor2;
import image.region.TileCache;

public class RangeCodec extends PacketHandler {
   @Override
   public void process(BaseRecord rec, BinaryWriter writer, Cursor2 cursor) {
      // This must be taken before anything is written, because it is derived from the position on
      // entry; read takes it at the matching point.
      long recordStart = writer.getBaseStream().getPosition() - 8L;
      FloatRecordA range = ValueConverter.coerce(rec, FloatRecordA.class);
      RectCodec.writeRect(writer, range.getBuffer());
      writer.writeInt32(range.getCount());
      writer.writeFloat(range.getScaleX());
      writer.writeFloat(range.getScaleY());
      EntryCodec blockIo = new EntryCodec(recordStart, 1);
      blockIo.write(writer, range.getShape());
   }

   @Override
   public boolean read(BaseRecord[] array, BinaryReader reader, TileCache cache) {
      long recordStart = reader.getBaseStream().getPosition() - 8L;
      FloatRecordA obj = new FloatRecordA(array[0]);
      obj.copyBuffer(RectCodec.readRect(reader));
      obj.setCount(reader.readInt32());
      obj.setScaleX(reader.readFloat());
      obj.setScaleY(reader.readFloat());
      EntryCodec blockIo = new EntryCodec(recordStart, 1);
      obj.setShape(blockIo.read(reader));
      array[0] = obj;
      return true;
   }
}
