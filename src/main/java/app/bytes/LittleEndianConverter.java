/*
 * Reads and writes numbers at a byte offset with the lowest byte first, building values by shift
 * and mask. Floats and doubles travel as their raw bit patterns through the int and long paths,
 * and shorts go through writeInt16.
 */
package app.bytes;

/**
 * Little-endian: the least significant byte goes at offset. Each call touches 2, 4 or 8 bytes
 * starting there.
 */
final class LittleEndianConverter implements ByteConverters.Converter {
   LittleEndianConverter() {
   }

   @Override
   public final void writeFloat(float value, byte[] buffer, int offset) {
      // Raw bits keep NaN payloads as they are, so a write then a read returns the same bits.
      writeInt(Float.floatToRawIntBits(value), buffer, offset);
   }

   @Override
   public final short readShort(byte[] buffer, int offset) {
      // Each byte is masked to drop sign extension: bytes FF 7F give 0x7FFF (32767).
      return (short)(buffer[offset] & 255 | (buffer[offset + 1] & 255) << 8);
   }

   @Override
   public final void writeLong(long value, byte[] buffer, int offset) {
      // Only the low 32 bits are written, to four bytes, as BigEndianConverter does.
      writeInt((int)value, buffer, offset);
   }

   @Override
   public final int readUnsignedShort(byte[] buffer, int offset) {
      // There is no cast to short, so bytes FF FF give 65535 rather than -1.
      return buffer[offset] & 255 | (buffer[offset + 1] & 255) << 8;
   }

   @Override
   public final int readInt(byte[] buffer, int offset) {
      return buffer[offset] & 255 | (buffer[offset + 1] & 255) << 8 | (buffer[offset + 2] & 255) << 16 | (buffer[offset + 3] & 255) << 24;
   }

   @Override
   public final void writeDouble(double value, byte[] buffer, int offset) {
      long bits = Double.doubleToRawLongBits(value);
      for (int i = 0; i < 8; i++) {
         // i = 0 writes the lowest byte at offset; 1.0 (0x3FF0000000000000) gives six 00 bytes,
         // then F0, 3F.
         buffer[offset + i] = (byte)(bits >>> (i * 8));
      }
   }

   @Override
   public final long readUnsignedInt(byte[] buffer, int offset) {
      // Widens to long and masks, so an int of -1 reads as 4294967295.
      return readInt(buffer, offset) & 0xFFFFFFFFL;
   }

   @Override
   public final void writeInt16(int value, byte[] buffer, int offset) {
      buffer[offset] = (byte)value;
      // Only bits 0-15 are stored; higher bits of value are dropped.
      buffer[offset + 1] = (byte)(value >>> 8);
   }

   @Override
   public final void writeInt(int value, byte[] buffer, int offset) {
      buffer[offset] = (byte)value;
      buffer[offset + 1] = (byte)(value >>> 8);
      buffer[offset + 2] = (byte)(value >>> 16);
      buffer[offset + 3] = (byte)(value >>> 24);
   }

   @Override
   public final float readFloat(byte[] buffer, int offset) {
      return Float.intBitsToFloat(readInt(buffer, offset));
   }

   @Override
   public final void writeShort(short value, byte[] buffer, int offset) {
      writeInt16(value, buffer, offset);
   }

   @Override
   public final double readDouble(byte[] buffer, int offset) {
      long bits = 0;
      // Reading from offset + 7 down shifts earlier bytes toward the top, so the byte at offset
      // ends lowest.
      for (int i = 7; i >= 0; i--) {
         bits = bits << 8 | (buffer[offset + i] & 255L);
      }
      return Double.longBitsToDouble(bits);
   }
}
