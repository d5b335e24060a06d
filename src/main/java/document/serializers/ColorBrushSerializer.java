/*
 * Writes a ColorBrush as a presence flag followed by its colour through the Color2 serializer, and
 * reads those two fields back into a new ColorBrush. A null value is written as a single false.
 */
package document.serializers;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.Serializer;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;

/**
 * Layout: presence flag, colour.
 */
public class ColorBrushSerializer implements Serializer {
   @Override
   public final void write(Object value, BinaryWriter writer) {
      writer.writeBoolean(value != null);
      if (value != null) {
         // A value that is not a ColorBrush fails this cast.
         BrushCodecs.writeValue(Color2.class, ((ColorBrush) value).getColor(), writer);
      }
   }

   @Override
   public final Object read(BinaryReader reader) {
      if (!reader.readBoolean()) {
         return null;
      }
      return new ColorBrush((Color2) BrushCodecs.readValue(Color2.class, reader));
   }
}
