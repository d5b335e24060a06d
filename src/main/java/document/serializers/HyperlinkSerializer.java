/*
 * Writes a hyperlink as a presence flag, its bounds through the FloatRect serializer and its
 * target through the String serializer. Then come the target type, page number and object number
 * as Int32, and the external flag. Reading consumes the same order and picks a Clip constructor
 * from those numbers. A null link is a false flag alone.
 */
package document.serializers;

import static a.a.a.x5.b.a.convert.ValueConverter.castNonNull;
import static a.a.a.x5.b.a.convert.ValueConverter.typeOf;

import a.a.a.x5.b.a.array.StringUtils2;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.scene.Clip;
import a.a.a.x5.b.a.serialization2.Serializer;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

public class HyperlinkSerializer implements Serializer {
   @Override
   public final void write(Object value, BinaryWriter writer) {
      boolean exists = value != null;
      writer.writeBoolean(exists);
      if (exists) {
         Serializer rctSLZ = SerializerRegistry.getSerializer(typeOf(FloatRect.class));
         Serializer strSLZ = SerializerRegistry.getSerializer(typeOf(String.class));
         Clip hl = (Clip)value;
         rctSLZ.write(hl.getBounds().copy(), writer);
         strSLZ.write(hl.getTarget(), writer);
         writer.writeInt32(hl.getTargetType());
         writer.writeInt32(hl.getPageNumber());
         writer.writeInt32(hl.getObjectNumber());
         writer.writeBoolean(hl.isExternal());
      }
   }

   @Override
   public final Object read(BinaryReader reader) {
      if (reader.readBoolean()) {
         Serializer rctSLZ = SerializerRegistry.getSerializer(typeOf(FloatRect.class));
         Serializer strSLZ = SerializerRegistry.getSerializer(typeOf(String.class));
         FloatRect bounds = castNonNull(rctSLZ.read(reader), FloatRect.class);
         String target = (String)strSLZ.read(reader);
         int targetType = reader.readInt32();
         int pageNumber = reader.readInt32();
         int objectNumber = reader.readInt32();
         boolean external = reader.readBoolean();
         // On read, an external link's target gains a leading "#", while write stores the target
         // exactly as getTarget returns it.
         if (external) {
            target = StringUtils2.concatStrings("#", target);
         }

         // A targetType of 0 builds the target-string form. Otherwise an objectNumber of -1
         // selects the page form and any other value the object form. For example, type 1, page 3
         // and object -1 give Clip(bounds, 3).
         return targetType == 0 ? new Clip(bounds.copy(), target) : (objectNumber == -1 ? new Clip(bounds.copy(), pageNumber) : new Clip(bounds.copy(), objectNumber));
      } else {
         return null;
      }
   }
}
