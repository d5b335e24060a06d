/*
 * Reads big-endian profile values from a stream through a BinaryReader. seek and position share
 * that reader's stream position, so tag parsers can jump to offsets and return. The constructor
 * rewinds the stream to 0, so positions are counted from its start. Integer readers rebuild the
 * big-endian byte order, and array readers normalize samples: 8-bit by 255, 16-bit by 65535 and
 * s15Fixed16 by 65536.
 */
package a.a.a.x5.b.a.icc;

import app.util.array.ArrayUtils;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import a.a.a.x5.b.a.array.ByteConverter;
import a.a.a.x5.b.a.array.SystemArray;
import app.io.files.Stream;

public class ProfileReader {
   private BinaryReader reader;

   public ProfileReader(Stream data) {
      data.setPosition(0L);
      this.reader = new BinaryReader(data);
   }

   /**
    * Returns a signed Java byte; readUInt8Array masks it with 255 to get 0..255.
    */
   public byte readUInt8() {
      return this.reader.readByte();
   }

   public void seek(long offset) {
      this.reader.getBaseStream().setPosition(offset);
   }

   public byte[] readBytes(int count) {
      return this.reader.readBytes(count);
   }

   // Profile data is big-endian: the first byte is the high byte.
   public int readUInt16() {
      byte[] _actualInputValue = ByteConverter.truncatedShortToBytes(this.reader.readUInt16());
      int _value = ValueConverter.toIntByType(_actualInputValue[0], 6) << 8;
      return ValueConverter.toUnsignedShortByType(ValueConverter.toIntByType(_actualInputValue[1], 6) | _value, 9);
   }

   public float[] readUInt8Array(int count) {
      float[] number = new float[count];

      for(int i = 0; i < number.length; ++i) {
         // The mask keeps bytes above 127 positive; for example, byte 0xFF gives 1.0.
         number[i] = (float)(this.readUInt8() & 255) / 255.0F;
      }

      return number;
   }

   public long readUInt32() {
      byte[] _actualInputValue = ByteConverter.longToLowIntBytes(this.reader.readUInt32());
      // The bytes are reversed so the big-endian word from the stream yields its value, returned
      // as unsigned from 0 to 4294967295.
      ArrayUtils.reverse(_actualInputValue);
      return ByteConverter.unsignedIntFromBytes(_actualInputValue, 0);
   }

   public float[] readUInt16Array(int count) {
      float[] number = new float[count];

      for(int i = 0; i < number.length; ++i) {
         number[i] = (float)this.readUInt16() / 65535.0F;
      }

      return number;
   }

   public long readUInt64() {
      byte[] _conv = ByteConverter.longToBigEndianBytes(this.reader.readInt64Buffered());
      // Bytes are reversed for the same reason as in readUInt32.
      SystemArray.reverse(SystemArray.wrapVector(_conv));
      return ByteConverter.longFromBytes(_conv, 0);
   }

   public float[] readS15Fixed16Array(int count) {
      float[] number = new float[count];

      for(int i = 0; i < number.length; ++i) {
         // The unsigned word is narrowed to int to restore its sign, then divided by 65536; for
         // example, 0x00010000 reads as 1.0 and 0xFFFF0000 as −1.0.
         number[i] = (float)ValueConverter.toIntByType(this.readUInt32(), 10) / 65536.0F;
      }

      return number;
   }

   public long[] readUInt32Array(int count) {
      long[] number = new long[count];

      for(int i = 0; i < number.length; ++i) {
         number[i] = this.readUInt32();
      }

      return number;
   }

   public long position() {
      return this.reader.getBaseStream().getPosition();
   }
}
