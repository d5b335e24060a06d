/*
 * Reads and writes string and byte fields through a SeekableStream or a byte array, in two
 * layouts. Single-byte strings carry a one-byte length and may be padded. UTF-16 strings carry a
 * four-byte char count, and the bytes of each code unit are swapped between the stored order and
 * the order Encoding.utf16() uses. Readers throw ApplicationException when fewer bytes arrive than
 * the prefix promises. The remaining helpers check array lengths, bit depths and Pascal string
 * limits.
 */
package a.a.a.x5.b.a.layout;

import app.imaging.IntSize;
import app.imaging.SeekableStream;
import app.error.ApplicationException;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.text.buffer.Encoding;
import app.geometry.util.BigEndianCodec;

public final class ResourceIo {
   /**
    * Clamps value into [min, max]: value 5, min 0, max 3 gives 3. If min exceeds max, the result
    * is always max.
    */
   public static double scaleByRatio(double value, double min, double max) {
      return MathOps.minDouble(MathOps.maxDouble(value, min), max);
   }

   public static int bytesPerChannel(int bitDepth) {
      switch(bitDepth) {
      case 1:
      case 8:
         return 1;
      case 16:
         return 2;
      case 32:
         return 4;
      default:
         throw new ArgumentException("Invalid bit depth.");
      }
   }

   /**
    * Depth 1 packs eight pixels per byte and rounds up, so width 10 needs (10+7)/8 = 2 bytes.
    * Depth 16 gives 10 * 2 = 20 bytes, one channel per pixel.
    */
   public static int rowBytes(IntSize size, int bitDepth) {
      int width = size.getWidth();
      return bitDepth != 1?width * bytesPerChannel(bitDepth):(width + 7) / 8;
   }

   public static String readUnicodeString(SeekableStream stream) {
      int length = stream.readByte();
      if(length < 0) {
         throw new ApplicationException("Cannot load data. There is not enough bytes to read from stream.");
      } else {
         // Pads the data so the length byte plus the data is a multiple of four: length 5 gives
         // remainder 2 and padded length 7, for 8 bytes in all. Only the first length bytes are
         // decoded.
         int remainder = (length + 1) % 4;
         int paddedLength = length;
         if(remainder != 0) {
            paddedLength = 4 - remainder + length;
         }

         byte[] bytes = new byte[paddedLength];
         if(stream.read(bytes) != bytes.length) {
            throw new ApplicationException("Cannot load data. There is not enough bytes to read from stream.");
         } else {
            return Encoding.singleByte().decode(bytes, 0, length);
         }
      }
   }

   public static String decodeUnicode(byte[] data) {
      return decodeUnicodeAt(data, 0);
   }

   public static String readPascalString(byte[] data, int offset) {
      // Masking makes the length byte 0..255. System.arraycopy throws if data holds fewer bytes
      // than the prefix claims.
      int length = data[offset] & 0xFF;
      byte[] bytes = new byte[length];
      System.arraycopy(data, offset + 1, bytes, 0, length);
      return Encoding.singleByte().decode(bytes, 0, bytes.length);
   }

   public static void checkArrayLength(long length) {
      if(length < 0L) {
         throw new ArrayIndexOutOfBoundsException("Byte array cannot have a negative length.");
      } else if(length > 2147483591L) {
         throw new OutOfMemoryError("Byte array cannot exceed 2,147,483,591 in length.");
      }
   }

   public static void writeUnicodeString(SeekableStream stream, String value) {
      byte[] bytes = Encoding.singleByte().encode(value);
      stream.writeBytes(bytes);
   }

   public static void checkPascalString(String value) {
      // Null passes this check. The limit counts chars, not encoded bytes.
      if(value != null && value.length() > 255) {
         throw new ApplicationException(StringUtils2.formatMessage("The pascal string cannot exceed {0} characters", new Object[]{Integer.valueOf(255)}));
      }
   }

   public static byte[] readBytes(SeekableStream stream, long count) {
      if(stream == null) {
         throw new NullArgumentException("streamContainer");
      } else {
         // Rejects negative or oversized counts before allocating, so the int cast below cannot
         // wrap.
         checkArrayLength(count);
         byte[] bytes = new byte[(int)count];
         if(stream.read(bytes) != count) {
            throw new ApplicationException("Cannot load data. There is not enough bytes to read from stream.");
         } else {
            return bytes;
         }
      }
   }

   public static int writePascalString(SeekableStream stream, String value) {
      // Null is written as an empty string. Longer encodings are cut to 255 bytes, so 300 bytes
      // write a length byte of 255 and return 256, the bytes written including the prefix.
      value = value == null?StringUtils2.EMPTY:value;
      byte[] bytes = Encoding.singleByte().encode(value);
      int length = MathOps.minInt(255, bytes.length);
      stream.writeByte((byte)length);
      stream.write(bytes, 0, length);
      return length + 1;
   }

   public static int unicodeStringSize(String value) {
      // Four bytes for the count prefix plus the UTF-16 byte count; null counts as empty.
      return 4 + (value != null?Encoding.utf16().byteCount(value):0);
   }

   public static String readPaddedString(SeekableStream stream) {
      int length = stream.readByte();
      if(length < 0) {
         throw new ApplicationException("Cannot load data. There is not enough bytes to read from stream.");
      } else {
         byte[] bytes = new byte[length];
         if(stream.read(bytes) != length) {
            throw new ApplicationException("Cannot load data. There is not enough bytes to read from stream.");
         } else {
            // An even length leaves the length byte plus the data odd, so one pad byte is
            // consumed: length 4 reads 1 + 4 + 1 = 6 bytes.
            if(length % 2 == 0) {
               stream.readByte();
            }

            return Encoding.singleByte().decode(bytes, 0, bytes.length);
         }
      }
   }

   public static String decodeUnicodeAt(byte[] data, int offset) {
      int charCount = BigEndianCodec.readInt(data, offset);
      // Checks in long arithmetic so a large count cannot overflow charCount * 2; the four prefix
      // bytes must fit as well.
      if(charCount < 0 || (long)charCount * 2L > (long)data.length - (long)offset - 4L) {
         throw new ApplicationException("Cannot load data. There is not enough bytes to read from stream.");
      }

      byte[] bytes = new byte[charCount * 2];
      System.arraycopy(data, offset + 4, bytes, 0, bytes.length);

      // swap the bytes of each UTF-16 code unit
      for(int index = 0; index < charCount; ++index) {
         byte first = bytes[index * 2];
         bytes[index * 2] = bytes[index * 2 + 1];
         bytes[index * 2 + 1] = first;
      }

      return Encoding.utf16().decode(bytes, 0, bytes.length);
   }

   public static int pascalStringSize(String value) {
      // Counts chars rather than encoded bytes, and a null value throws NullPointerException.
      return value.length() + 1;
   }

   public static void writeLengthPrefixedUnicode(SeekableStream stream, String value) {
      if(value == null) {
         value = StringUtils2.EMPTY;
      }

      stream.writeBytes(BigEndianCodec.intToBytes(value.length()));
      byte[] bytes = new byte[value.length() * 2];

      for(int index = 0; index < value.length(); ++index) {
         // Each char is assumed to encode to exactly two bytes, which are stored reversed.
         byte[] encoded = Encoding.utf16().getBytes(new char[]{value.charAt(index)});
         bytes[index * 2] = encoded[1];
         bytes[index * 2 + 1] = encoded[0];
      }

      stream.writeBytes(bytes);
   }

   public static byte[] readLengthPrefixedBytes(SeekableStream stream) {
      byte[] data = readBytes(stream, 4L);
      int length = BigEndianCodec.readInt(data, 0);
      // A zero length is replaced by four, so four bytes are still consumed.
      if(length == 0) {
         length = 4;
      }

      data = readBytes(stream, (long)length);
      return data;
   }

   public static String readLengthPrefixedUnicode(SeekableStream stream) {
      byte[] data = readBytes(stream, 4L);
      int charCount = BigEndianCodec.readInt(data, 0);

      // Walks from the last code unit down and swaps each byte pair. A negative count fails in
      // checkArrayLength through readBytes.
      for(data = readBytes(stream, (long)charCount * 2L); charCount > 0; --charCount) {
         int position = (charCount - 1) * 2;
         byte first = data[position];
         data[position] = data[position + 1];
         data[position + 1] = first;
      }

      return Encoding.utf16().decode(data, 0, data.length);
   }
}
