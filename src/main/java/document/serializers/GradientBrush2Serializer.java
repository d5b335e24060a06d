/*
 * Stores a GradientBrush2 as its width and its two colours, and rebuilds it in one constructor
 * call; a null brush is written as the false presence flag alone.
 */
package document.serializers;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.Serializer;
import app.draw.style.Color2;
import app.draw.style.GradientBrush2;

/**
 * Layout: presence flag, Int32 width, end colour, start colour (the constructor's order).
 */
public class GradientBrush2Serializer implements Serializer {
   @Override
   public final void write(Object value, BinaryWriter writer) {
      writer.writeBoolean(value != null);
      if (value != null) {
         GradientBrush2 brush = (GradientBrush2) value;
         writer.writeInt32(brush.getWidth());
         // The end colour comes before the start colour so that read can pass them straight to the
         // constructor as (width, end, start); swapping either side alone mixes the two colours
         // up.
         BrushCodecs.writeValue(Color2.class, brush.getEndColor(), writer);
         BrushCodecs.writeValue(Color2.class, brush.getStartColor(), writer);
      }
   }

   @Override
   public final Object read(BinaryReader reader) {
      if (!reader.readBoolean()) {
         return null;
      }
      int width = reader.readInt32();
      Color2 end = (Color2) BrushCodecs.readValue(Color2.class, reader);
      Color2 start = (Color2) BrushCodecs.readValue(Color2.class, reader);
      return new GradientBrush2(width, end, start);
   }
}
