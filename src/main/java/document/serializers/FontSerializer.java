/*
 * Writes a font's name, size, style and mode after a presence flag and reads them back in the same
 * order. It rebuilds the font through the shared FontManager instance. A null font is stored as a
 * false flag alone and read back as null.
 */
package document.serializers;

import app.font.FontManager;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.Serializer;
import app.draw.style.TextMetrics;

public class FontSerializer implements Serializer {
   @Override
   public final void write(Object value, BinaryWriter writer) {
      boolean exists = value != null;
      writer.writeBoolean(exists);
      if (exists) {
         TextMetrics font1 = (TextMetrics)value;
         writer.writeString(font1.getFontName());
         writer.writeFloat(font1.getSize());
         writer.writeInt32(font1.getStyle());
         writer.writeInt32(font1.getMode());
      }
   }

   @Override
   public final Object read(BinaryReader reader) {
      if (reader.readBoolean()) {
         String name = reader.readString();
         float size = reader.readFloat();
         int style = reader.readInt32();
         int mode = reader.readInt32();
         // The style and mode are passed unchanged as the flags of createFontWithFlags.
         return FontManager.getInstance().createFontWithFlags(name, size, style, mode);
      } else {
         return null;
      }
   }
}
