/*
 * Reads, sizes and writes one text entry. The entry holds a reference point, a character count, a
 * text offset, flags, a frame rectangle and a spacing offset, followed by the text and an optional
 * array of int spacing values. Unicode entries keep the text as a String decoded from UTF-16LE;
 * other entries keep the raw bytes in data. Offsets stored in the bytes are relative to a base
 * position, which writeData maps back to its own buffer offset.
 */
package app.canvas;

import app.error.DecodeException;
import java.io.UnsupportedEncodingException;

final class StringRecord extends RecordData {
   /**
    * The fixed part is 40 bytes, and for Unicode an odd offset adds one pad byte, e.g. offset 5
    * gives 41. With spacing values, the text end is passed through alignTo4 before 4 bytes per
    * value are added.
    */
   final int getSize(boolean unicode, int offset) {
      int size = 40;
      if (unicode) {
         size = (offset & 1) + offset + 40 - offset;
      }

      if (this.points != null) {
         return EmfParser.alignTo4(size + (unicode ? this.text.length() * 2 : this.data.length)) + (this.points.length << 2);
      } else {
         return size + (unicode ? this.text.length() * 2 : this.data.length);
      }
   }

   final int readData(byte[] bytes, int offset, int base, boolean unicode) throws DecodeException {
      this.position = EmfParser.readPointInt(bytes, offset);
      int pos = offset + 8;
      int charCount = EmfParser.readInt(bytes, pos);
      pos += 4;
      int textOffset = EmfParser.readInt(bytes, pos);
      pos += 4;
      this.flags = EmfParser.readInt(bytes, pos);
      pos += 4;
      this.frame = EmfParser.readRectangle(bytes, pos);
      int spacingOffset = EmfParser.readInt(bytes, pos + 16);
      // Stored offsets are relative to a position 8 bytes before bytes[0], so subtracting 8 gives
      // an index into bytes.
      int index = textOffset - 8;
      if (unicode) {
         try {
            int byteCount;
            // Each character takes two bytes, e.g. 3 characters span 6 bytes.
            this.text = new String(bytes, index, byteCount = charCount << 1, "UTF-16LE");
            index += byteCount;
         } catch (UnsupportedEncodingException e) {
            // Used when the charset is unavailable: each 16-bit unit is read with readShort.
            char[] chars = new char[charCount];

            for(int charIndex = 0; charIndex < charCount; index += 2) {
               chars[charIndex] = (char)EmfParser.readShort(bytes, index);
               ++charIndex;
            }

            this.text = new String(chars);
         }
      } else {
         this.data = copyBytes(bytes, index, charCount);
         index += charCount;
      }

      if (spacingOffset > 0) {
         spacingOffset -= 8;
         // Flag bit 8192 doubles the number of spacing values to two per character.
         this.points = new int[(this.flags & 8192) != 0 ? charCount * 2 : charCount];
         index = spacingOffset;

         for(int spacingIndex = 0; spacingIndex < this.points.length; index += 4) {
            this.points[spacingIndex] = EmfParser.readInt(bytes, index);
            ++spacingIndex;
         }
      }

      // Number of bytes from offset to the end of the last text byte or spacing value read.
      return index - offset;
   }

   final int writeData(byte[] bytes, int offset, int base, boolean unicode) {
      EmfParser.writePoint(bytes, offset, this.position);
      int pos = offset + 8;
      EmfParser.writeInt(bytes, pos, unicode ? this.text.length() : this.data.length);
      pos += 4;
      // The text follows the 40 fixed bytes, and Unicode text offsets are made even, e.g. base 75
      // gives 116.
      int textOffset = base + 40;
      byte[] textBytes;
      if (unicode) {
         try {
            textBytes = this.text.getBytes("UTF-16LE");
            textOffset += textOffset & 1;
         } catch (Exception e) {
            textBytes = null;
         }
      } else {
         textBytes = this.data;
      }

      int spacingOffset;
      if (this.points != null) {
         // The spacing values start after the text, e.g. base 76 with 3 Unicode characters gives
         // alignTo4(122).
         spacingOffset = EmfParser.alignTo4(textBytes.length + textOffset);
      } else {
         spacingOffset = 0;
      }

      EmfParser.writeInt(bytes, pos, textOffset);
      pos += 4;
      EmfParser.writeInt(bytes, pos, this.flags);
      pos += 4;
      EmfParser.writeRectangle(bytes, pos, this.frame);
      pos += 16;
      EmfParser.writeInt(bytes, pos, spacingOffset);
      pos += 4;
      System.arraycopy(textBytes, 0, bytes, pos, textBytes.length);
      pos += textBytes.length;
      if (spacingOffset > 0) {
         // Turns the base-relative spacing offset back into a position in this buffer.
         pos = spacingOffset - base + offset;

         for(int spacingIndex = 0; spacingIndex < this.points.length; pos += 4) {
            EmfParser.writeInt(bytes, pos, this.points[spacingIndex]);
            ++spacingIndex;
         }
      }

      return pos;
   }
}
