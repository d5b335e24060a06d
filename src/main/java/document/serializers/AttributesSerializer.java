/*
 * Writes an Attributes map as a presence flag, an Int32 entry count and then each key and value
 * through the registered String serializer. Reads them back in the same order into a new
 * Attributes. A null map is stored as a false flag alone and read back as null.
 */
package document.serializers;

import static a.a.a.x5.b.a.convert.ValueConverter.isIteratorOf;
import static a.a.a.x5.b.a.convert.ValueConverter.typeOf;

import a.a.a.x5.collections.Enumerator;
import app.convert.Disposable2;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.collections.EntryCursor;
import app.collections.MapEntry;
import app.collections.Attributes;
import a.a.a.x5.b.a.serialization2.Serializer;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

public class AttributesSerializer implements Serializer {
   @Override
   public final void write(Object value, BinaryWriter writer) {
      boolean exists = value != null;
      writer.writeBoolean(exists);
      if (exists) {
         Serializer strSLZ = SerializerRegistry.getSerializer(typeOf(String.class));
         Attributes attrs = (Attributes)value;
         // The count comes before the entries so read knows how many key/value pairs to consume,
         // so it has to agree with what the enumerator yields.
         writer.writeInt32(attrs.getCount());
         EntryCursor enumerator = attrs.getEnumerator();

         try {
            while(enumerator.hasNext()) {
               MapEntry attr = (MapEntry) enumerator.next();
               strSLZ.write(attr.getKey(), writer);
               strSLZ.write(attr.getValue(), writer);
            }
         } finally {
            // This runs even when a write throws, and disposes the enumerator when it is a
            // Disposable2.
            if (isIteratorOf(enumerator, Disposable2.class)) {
               ((Disposable2) enumerator).dispose();
            }

         }

      }
   }

   @Override
   public final Object read(BinaryReader reader) {
      if (reader.readBoolean()) {
         Serializer strSLZ = SerializerRegistry.getSerializer(typeOf(String.class));
         Attributes attrs = new Attributes();

         // The post-decrement loop runs exactly count times (a count of 3 tests 3, 2, 1 and then
         // stops at 0), and a zero or negative count adds nothing.
         for(int c = reader.readInt32(); c-- > 0; ) {
            String key = (String)strSLZ.read(reader);
            String value = (String)strSLZ.read(reader);
            attrs.add(key, value);
         }

         return attrs;
      } else {
         return null;
      }
   }
}
