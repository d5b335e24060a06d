/*
 * Stores a GradientStop as its colour followed by its float position, behind a presence flag.
 */
package document.serializers;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.Serializer;
import app.draw.style.Color2;
import app.draw.style.GradientStop;

/**
 * Layout: presence flag, colour, position.
 */
public class GradientStopSerializer implements Serializer {
   @Override
   public final void write(Object value, BinaryWriter writer) {
      writer.writeBoolean(value != null);
      if (value != null) {
         GradientStop stop = (GradientStop) value;
         BrushCodecs.writeValue(Color2.class, stop.getColor(), writer);
         writer.writeFloat(stop.getPosition());
      }
   }

   @Override
   public final Object read(BinaryReader reader) {
      if (!reader.readBoolean()) {
         return null;
      }
      Color2 color = (Color2) BrushCodecs.readValue(Color2.class, reader);
      // The colour is read before readFloat runs in the argument list, because Java evaluates
      // arguments left to right, which matches write's order of colour then position.
      return new GradientStop(color, reader.readFloat());
   }
}
