/*
 * Parses a font description block that starts with a fixed FontSpec part holding a 32-character
 * face name. What follows depends on how many bytes remain in the array from start: either full
 * and style names plus metrics and ten panose bytes, or three names with no metrics. parseHeader
 * fills both the FontSpec and this object's fields and returns the number of bytes it consumed.
 * Strings are two-byte code units, cut at the first zero.
 */
package app.canvas;

final class FontHeader {
   FontSpec spec;
   int fileSize;
   int unitsPerEm;
   int ascender;
   int descender;
   int lineGap;
   String faceName;
   String styleName;
   String postScriptName;
   byte[] panose;

   public FontHeader() {
   }

   /**
    * Reads length two-byte code units and keeps only those before the first zero; with no zero the
    * full length is kept, so "Arial" followed by zeros becomes "Arial".
    */
   private static String readString(byte[] data, int offset, int length) {
      char[] chars = new char[length];

      int index;
      for(index = 0; index < length; ++index) {
         chars[index] = (char)EmfParser.readShort(data, offset);
         offset += 2;
      }

      index = 0;

      while(index < length && chars[index] != 0) {
         ++index;
      }

      if (index < length) {
         char[] trimmed = new char[index];
         System.arraycopy(chars, 0, trimmed, 0, index);
         chars = trimmed;
      }

      return new String(chars);
   }

   final int parseHeader(byte[] data, int start) {
      FontSpec spec = new FontSpec();
      this.spec = spec;
      int offset = start;
      spec.size = EmfParser.readInt(data, offset);
      offset += 4;
      spec.width = EmfParser.readInt(data, offset);
      offset += 4;
      spec.ascent = EmfParser.readInt(data, offset);
      offset += 4;
      spec.descent = EmfParser.readInt(data, offset);
      offset += 4;
      spec.weight = EmfParser.readInt(data, offset);
      offset += 4;
      // The eight flag bytes are read one at a time while next and offset leapfrog, each step
      // advancing one byte; afterwards offset sits 28 bytes past start.
      int next = offset + 1;
      spec.italic = data[offset];
      offset = next + 1;
      spec.underlined = data[next];
      next = offset + 1;
      spec.strikethrough = data[offset];
      offset = next + 1;
      spec.charset = data[next];
      next = offset + 1;
      spec.reserved1 = data[offset];
      offset = next + 1;
      spec.reserved2 = data[next];
      next = offset + 1;
      spec.styleKind = data[offset];
      offset = next + 1;
      spec.familyClass = data[next];
      // The same trimming as readString, done inline for the 32-character face name, which brings
      // offset to 92 bytes past start.
      char[] chars = new char[32];

      int index;
      for(index = 0; index < 32; ++index) {
         chars[index] = (char)EmfParser.readShort(data, offset);
         offset += 2;
      }

      index = 0;

      while(index < 32 && chars[index] != 0) {
         ++index;
      }

      if (index < 32) {
         char[] trimmed = new char[index];
         System.arraycopy(chars, 0, trimmed, 0, index);
         chars = trimmed;
      }

      spec.faceName = new String(chars);
      // Allocated in both branches but filled only by the shorter layout; the longer layout leaves
      // ten zero bytes.
      this.panose = new byte[10];
      // Short records end with metrics and panose bytes, longer ones with a third name
      if (data.length - start <= 320) {
         this.postScriptName = null;
         this.faceName = readString(data, offset, 64);
         offset += 128;
         this.styleName = readString(data, offset, 32);
         offset += 64;
         this.unitsPerEm = EmfParser.readInt(data, offset);
         offset += 4;
         this.ascender = EmfParser.readInt(data, offset);
         offset += 4;
         this.descender = EmfParser.readInt(data, offset);
         // Advances 8, skipping four bytes after the descender field before lineGap.
         offset += 8;
         this.lineGap = EmfParser.readInt(data, offset);
         offset += 4;
         this.fileSize = EmfParser.readInt(data, offset);
         offset += 4;

         for(index = 0; index < 10; ++index) {
            this.panose[index] = data[offset];
            ++offset;
         }

         // The final two bytes are skipped, so this branch consumes exactly 320 bytes: 92 + 128 +
         // 64 + 24 + 10 + 2.
         offset += 2;
      } else {
         this.faceName = readString(data, offset, 64);
         offset += 128;
         this.styleName = readString(data, offset, 32);
         offset += 64;
         this.postScriptName = readString(data, offset, 32);
         // This branch consumes 92 + 128 + 64 + 64 = 348 bytes and does not touch the metric
         // fields.
         offset += 64;
      }

      // Adding this result to start gives the offset just past the parsed block.
      return offset - start;
   }
}
