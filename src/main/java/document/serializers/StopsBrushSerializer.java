/*
 * Writes a StopsBrush as its raw data bytes, index, max value, stop colours, style rectangle,
 * effect transform and wrap mode, and reads them back in that order. The data and the index feed
 * the constructor, and the rest is applied afterwards.
 */
package document.serializers;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.serialization2.Serializer;
import app.draw.style.StopsBrush;
import app.draw.style.Transform;

/**
 * Layout: presence flag; the data bytes (presence flag, Int32 length, bytes) and the index (the
 * constructor's values); max value; stop colours; style rectangle; effect transform; wrap mode.
 */
public class StopsBrushSerializer implements Serializer {
   @Override
   public final void write(Object value, BinaryWriter writer) {
      writer.writeBoolean(value != null);
      if (value == null) {
         return;
      }
      StopsBrush brush = (StopsBrush) value;
      byte[] data = brush.getData();
      // The inner flag keeps a null data array apart from an empty one: null writes false, while
      // an empty array writes true and length 0.
      writer.writeBoolean(data != null);
      if (data != null) {
         writer.writeInt32(data.length);
         writer.writeBytes(data);
      }
      writer.writeInt32(brush.getIndex());
      writer.writeFloat(brush.getMaxValue());
      BrushCodecs.writeColors(brush.getStops(), writer);
      BrushCodecs.writeValue(FloatRect.class, brush.getStyle(), writer);
      BrushCodecs.writeValue(Transform.class, brush.getEffect(), writer);
      writer.writeInt32(brush.getWrapMode());
   }

   @Override
   public final Object read(BinaryReader reader) {
      if (!reader.readBoolean()) {
         return null;
      }
      // The flag comes first, then the length, then the bytes; the length is the argument of
      // readBytes, so it comes off the stream before the bytes.
      byte[] data = reader.readBoolean() ? reader.readBytes(reader.readInt32()) : null;
      StopsBrush brush = new StopsBrush(data, reader.readInt32());
      brush.setMaxValue(reader.readFloat());
      brush.setStops(BrushCodecs.readColors(reader));
      FloatRect style = (FloatRect) BrushCodecs.readValue(FloatRect.class, reader);
      // A null style is not applied, so the brush keeps the style the constructor gave it.
      if (style != null) brush.applyStyle(style);
      brush.setEffect((Transform) BrushCodecs.readValue(Transform.class, reader));
      brush.setWrapMode(reader.readInt32());
      return brush;
   }
}
