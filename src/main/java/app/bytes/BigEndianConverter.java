/*
 * Reads and writes single primitive values at an offset in a byte array, most significant byte
 * first, as an implementation of ByteConverters.Converter. Each method touches only its fixed run
 * of bytes starting at offset, keeps no state and checks no bounds.
 */
package app.bytes;

final class BigEndianConverter implements ByteConverters.Converter {
   BigEndianConverter() {
   }

   @Override
   public final void writeFloat(float value, byte[] buffer, int offset) {
      int bits = Float.floatToRawIntBits(value);
      // Only the low eight bits of each shift survive the byte cast, so >> and >>> give the same
      // byte here.
      buffer[offset] = (byte)(bits >> 24);
      buffer[offset + 1] = (byte)(bits >>> 16);
      buffer[offset + 2] = (byte)(bits >>> 8);
      buffer[offset + 3] = (byte)bits;
   }

   @Override
   public final short readShort(byte[] buffer, int offset) {
      return (short)((buffer[offset] & 255) << 8 | buffer[offset + 1] & 255);
   }

   @Override
   public final void writeLong(long value, byte[] buffer, int offset) {
      buffer[offset] = (byte)((int)(value >>> 24));
      buffer[offset + 1] = (byte)((int)(value >>> 16));
      buffer[offset + 2] = (byte)((int)(value >>> 8));
      buffer[offset + 3] = (byte)((int)value);
   }

   @Override
   public final int readUnsignedShort(byte[] buffer, int offset) {
      // Both bytes are masked and no short cast follows, so the result spans 0 to 65535: bytes
      // 0x80 0x00 give 32768, where readShort would give -32768.
      return (buffer[offset] & 255) << 8 | (buffer[offset + 1] & 255) << 0;
   }

   @Override
   public final int readInt(byte[] buffer, int offset) {
      return (buffer[offset] & 255) << 24 | (buffer[offset + 1] & 255) << 16 | (buffer[offset + 2] & 255) << 8 | (buffer[offset + 3] & 255) << 0;
   }

   @Override
   public final void writeDouble(double value, byte[] buffer, int offset) {
      // Raw bits keep any NaN payload unchanged, and readDouble reverses this with
      // longBitsToDouble.
      long bits = Double.doubleToRawLongBits(value);
      buffer[offset] = (byte)((int)(bits >>> 56));
      buffer[offset + 1] = (byte)((int)(bits >>> 48));
      buffer[offset + 2] = (byte)((int)(bits >>> 40));
      buffer[offset + 3] = (byte)((int)(bits >>> 32));
      buffer[offset + 4] = (byte)((int)(bits >>> 24));
      buffer[offset + 5] = (byte)((int)(bits >>> 16));
      buffer[offset + 6] = (byte)((int)(bits >>> 8));
      buffer[offset + 7] = (byte)((int)bits);
   }

   @Override
   public final long readUnsignedInt(byte[] buffer, int offset) {
      // Widening each byte to long before shifting keeps bit 31 from making the result negative,
      // so the range is 0 to 4294967295.
      return ((long)buffer[offset] & 255L) << 24 | ((long)buffer[offset + 1] & 255L) << 16 | ((long)buffer[offset + 2] & 255L) << 8 | ((long)buffer[offset + 3] & 255L) << 0;
   }

   @Override
   public final void writeInt16(int value, byte[] buffer, int offset) {
      // Only the low 16 bits of value are stored: 0x12345 becomes 0x23 0x45.
      buffer[offset] = (byte)(value >>> 8);
      buffer[offset + 1] = (byte)value;
   }

   @Override
   public final void writeInt(int value, byte[] buffer, int offset) {
      buffer[offset] = (byte)(value >> 24);
      buffer[offset + 1] = (byte)(value >>> 16);
      buffer[offset + 2] = (byte)(value >>> 8);
      buffer[offset + 3] = (byte)value;
   }

   @Override
   public final float readFloat(byte[] buffer, int offset) {
      // The bytes are assembled into an int first and then reinterpreted bit for bit as a float,
      // the inverse of writeFloat.
      int bits = (buffer[offset] & 255) << 24 | (buffer[offset + 1] & 255) << 16 | (buffer[offset + 2] & 255) << 8 | (buffer[offset + 3] & 255) << 0;
      return Float.intBitsToFloat(bits);
   }

   @Override
   public final void writeShort(short value, byte[] buffer, int offset) {
      buffer[offset] = (byte)(value >>> 8);
      buffer[offset + 1] = (byte)value;
   }

   @Override
   public final double readDouble(byte[] buffer, int offset) {
      long bits = ((long)buffer[offset] & 255L) << 56 | ((long)buffer[offset + 1] & 255L) << 48 | ((long)buffer[offset + 2] & 255L) << 40 | ((long)buffer[offset + 3] & 255L) << 32 | ((long)buffer[offset + 4] & 255L) << 24 | ((long)buffer[offset + 5] & 255L) << 16 | ((long)buffer[offset + 6] & 255L) << 8 | ((long)buffer[offset + 7] & 255L) << 0;
      return Double.longBitsToDouble(bits);
   }
}
