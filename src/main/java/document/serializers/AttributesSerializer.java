package document.serializers;

import static a.a.a.x5.b.a.convert.ValueConverter.isIteratorOf;
import static a.a.a.x5.b.a.convert.ValueConverter.typeOf;

import a.a.a.x5.collections.Enumerator;
import app.convert.Disposable2;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.lib.core.engine.document.model.scene.AttributeEntry;
import app.lib.core.engine.document.model.scene.AttributeMap;
import a.a.a.x5.b.a.serialization2.Serializer;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

/**
 * Layout: presence flag, Int32 entry count, then a key string and a value string for each entry.
 */
public class AttributesSerializer implements Serializer {
   @Override
   public final void write(Object value, BinaryWriter writer) {
      boolean exists = value != null;
      writer.writeBoolean(exists);
      if (exists) {
         Serializer strSLZ = SerializerRegistry.getSerializer(typeOf(String.class));
         AttributeMap attrs = (AttributeMap)value;
         // read relies on this count instead of a terminator, so it must match the number of pairs
         // written.
         writer.writeInt32(attrs.getCount());
         Enumerator<AttributeEntry> enumerator = attrs.getEnumerator();

         try {
            while(enumerator.hasNext()) {
               AttributeEntry attr = enumerator.next();
               strSLZ.write(attr.getKey(), writer);
               strSLZ.write(attr.getValue(), writer);
            }
         } finally {
            // The enumerator is disposed only when it supports disposal, and this also happens
            // when a string write throws.
            if (isIteratorOf(enumerator, Disposable2.class)) {
               enumerator.dispose();
            }

         }

      }
   }

   @Override
   public final Object read(BinaryReader reader) {
      if (reader.readBoolean()) {
         Serializer strSLZ = SerializerRegistry.getSerializer(typeOf(String.class));
         AttributeMap attrs = new AttributeMap(null);

         // Reads exactly count pairs. A count of zero or below gives an empty map.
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
