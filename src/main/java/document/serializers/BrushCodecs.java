/*
 * Static helpers that the brush and pen serializers share for one binary layout. Single values go
 * through the serializer the registry holds for the declared type, so the read side must name the
 * same class as the write side. Arrays are written as a boolean presence flag, then an Int32
 * length, then the items in order: null writes only false, and an empty array writes true and 0.
 * Nothing in the stream marks field boundaries, so reads must follow exactly the order of writes.
 */
package document.serializers;

import static a.a.a.x5.b.a.convert.ValueConverter.typeOf;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import app.draw.style.Color2;
import app.draw.style.GradientStop;

/**
 * Shared pieces of the brush and pen serializers: a value goes through the serializer registered
 * for its type; an array is written as a presence flag, an Int32 count and its items in order, and
 * read back in the same order.
 */
final class BrushCodecs {
   private BrushCodecs() {
   }

   static void writeValue(Class<?> type, Object value, BinaryWriter writer) {
      // The serializer is chosen by the declared type passed in, not by the value's class, and a
      // null value is passed to it as well.
      SerializerRegistry.getSerializer(typeOf(type)).write(value, writer);
   }

   static Object readValue(Class<?> type, BinaryReader reader) {
      return SerializerRegistry.getSerializer(typeOf(type)).read(reader);
   }

   static void writeFloats(float[] values, BinaryWriter writer) {
      writer.writeBoolean(values != null);
      if (values != null) {
         writer.writeInt32(values.length);
         for (float v : values) {
            writer.writeFloat(v);
         }
      }
   }

   static float[] readFloats(BinaryReader reader) {
      if (!reader.readBoolean()) {
         return null;
      }
      // The length comes straight from the stream, and a negative count makes the allocation
      // throw.
      float[] values = new float[reader.readInt32()];
      for (int i = 0; i < values.length; i++) {
         values[i] = reader.readFloat();
      }
      return values;
   }

   static void writeColors(Color2[] values, BinaryWriter writer) {
      writer.writeBoolean(values != null);
      if (values != null) {
         writer.writeInt32(values.length);
         for (Color2 v : values) {
            // Each colour goes through the Color2 serializer, so the items after the count follow
            // that serializer's layout rather than a fixed size.
            writeValue(Color2.class, v, writer);
         }
      }
   }

   static Color2[] readColors(BinaryReader reader) {
      if (!reader.readBoolean()) {
         return null;
      }
      Color2[] values = new Color2[reader.readInt32()];
      for (int i = 0; i < values.length; i++) {
         // Each item is cast back to Color2, which holds as long as the bytes are exactly what
         // writeColors wrote.
         values[i] = (Color2) readValue(Color2.class, reader);
      }
      return values;
   }

   static void writeStops(GradientStop[] values, BinaryWriter writer) {
      writer.writeBoolean(values != null);
      if (values != null) {
         writer.writeInt32(values.length);
         for (GradientStop v : values) {
            // Each stop is written by the GradientStop serializer, including any null entries.
            writeValue(GradientStop.class, v, writer);
         }
      }
   }

   static GradientStop[] readStops(BinaryReader reader) {
      if (!reader.readBoolean()) {
         return null;
      }
      GradientStop[] values = new GradientStop[reader.readInt32()];
      for (int i = 0; i < values.length; i++) {
         // The items are read back through the same GradientStop serializer that wrote them.
         values[i] = (GradientStop) readValue(GradientStop.class, reader);
      }
      return values;
   }
}
