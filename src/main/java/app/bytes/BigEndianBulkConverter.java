/*
 * Converts runs of primitive values to and from big-endian bytes, most significant byte first.
 * Each read method decodes bytes from source into consecutive elements of destination, and each
 * write method encodes consecutive source elements into bytes of destination. In every method
 * byteCount counts bytes, not elements: reads add it to sourceIndex to get an end offset, while
 * writes divide it by the element size to get an element count. The class keeps no fields and
 * checks no bounds, so the caller must size both arrays.
 */
package app.bytes;

final class BigEndianBulkConverter extends BulkConverter {
   BigEndianBulkConverter() {
   }

   @Override
   public final void readDoubles(byte[] source, int sourceIndex, double[] destination, int destinationIndex, int byteCount) {
      // byteCount becomes the end offset in source, and each pass consumes eight bytes to fill one
      // double, so sourceIndex 4 with byteCount 16 reads bytes 4 to 19 into two doubles; byteCount
      // is expected to be a multiple of eight because each pass reads all eight bytes before the
      // end test runs again.
      for(byteCount += sourceIndex; sourceIndex < byteCount; ++destinationIndex) {
         // Each byte is widened to long and masked with 255 before shifting, so a byte of -1
         // contributes 0xFF rather than sign-extended ones that would overwrite the higher bytes.
         destination[destinationIndex] = Double.longBitsToDouble(((long)source[sourceIndex] & 255L) << 56 | ((long)source[sourceIndex + 1] & 255L) << 48 | ((long)source[sourceIndex + 2] & 255L) << 40 | ((long)source[sourceIndex + 3] & 255L) << 32 | ((long)source[sourceIndex + 4] & 255L) << 24 | ((long)source[sourceIndex + 5] & 255L) << 16 | ((long)source[sourceIndex + 6] & 255L) << 8 | (long)source[sourceIndex + 7] & 255L);
         sourceIndex += 8;
      }

   }

   @Override
   public final void readFloats(byte[] source, int sourceIndex, float[] destination, int destinationIndex, int byteCount) {
      for(byteCount += sourceIndex; sourceIndex < byteCount; ++destinationIndex) {
         // The assembled bits are reinterpreted as a float, not converted numerically.
         destination[destinationIndex] = Float.intBitsToFloat((source[sourceIndex] & 255) << 24 | (source[sourceIndex + 1] & 255) << 16 | (source[sourceIndex + 2] & 255) << 8 | source[sourceIndex + 3] & 255);
         sourceIndex += 4;
      }

   }

   @Override
   public final void readUnsignedShorts(byte[] source, int sourceIndex, int[] destination, int destinationIndex, int byteCount) {
      for(byteCount += sourceIndex; sourceIndex < byteCount; ++destinationIndex) {
         // Both bytes are masked and nothing is cast to short, so the result stays in 0 to 65535:
         // bytes 0xFF 0xFE give 65534.
         destination[destinationIndex] = (source[sourceIndex] & 255) << 8 | source[sourceIndex + 1] & 255;
         sourceIndex += 2;
      }

   }

   @Override
   public final void readUnsignedInts(byte[] source, int sourceIndex, long[] destination, int destinationIndex, int byteCount) {
      for(byteCount += sourceIndex; sourceIndex < byteCount; ++destinationIndex) {
         // Widening to long keeps the top bit from making the value negative: bytes FF FF FF FF
         // give 4294967295, where an int would give -1.
         destination[destinationIndex] = ((long)source[sourceIndex] & 255L) << 24 | ((long)source[sourceIndex + 1] & 255L) << 16 | ((long)source[sourceIndex + 2] & 255L) << 8 | (long)source[sourceIndex + 3] & 255L;
         sourceIndex += 4;
      }

   }

   @Override
   public final void readShorts(byte[] source, int sourceIndex, short[] destination, int destinationIndex, int byteCount) {
      for(byteCount += sourceIndex; sourceIndex < byteCount; ++destinationIndex) {
         // The cast to short makes the result signed: bytes 0xFF 0xFE assemble to 65534, and the
         // cast turns that into -2.
         destination[destinationIndex] = (short)((source[sourceIndex] & 255) << 8 | source[sourceIndex + 1] & 255);
         sourceIndex += 2;
      }

   }

   @Override
   public final void writeChars(char[] source, int sourceIndex, byte[] destination, int destinationIndex, int byteCount) {
      // Integer division turns byteCount into an end index in source, so byteCount 5 writes two
      // chars (four bytes) and leaves the odd byte untouched.
      for(byteCount = byteCount / 2 + sourceIndex; sourceIndex < byteCount; ++sourceIndex) {
         char value = source[sourceIndex];
         int next = destinationIndex + 1;
         destination[destinationIndex] = (byte)(value >> 8);
         destinationIndex = next + 1;
         destination[next] = (byte)value;
      }

   }

   @Override
   public final void writeDoubles(double[] source, int sourceIndex, byte[] destination, int destinationIndex, int byteCount) {
      for(byteCount = byteCount / 8 + sourceIndex; sourceIndex < byteCount; ++sourceIndex) {
         // Raw bits are taken, so NaN payload bits are copied as they are instead of being
         // collapsed to one canonical NaN.
         long bits = Double.doubleToRawLongBits(source[sourceIndex]);
         int next = destinationIndex + 1;
         // next and destinationIndex take turns as the write cursor, emitting bits 56 to 63 first
         // and bits 0 to 7 last, so each pass advances eight slots.
         destination[destinationIndex] = (byte)((int)(bits >>> 56 & 255L));
         destinationIndex = next + 1;
         destination[next] = (byte)((int)(bits >> 48 & 255L));
         next = destinationIndex + 1;
         destination[destinationIndex] = (byte)((int)(bits >> 40 & 255L));
         destinationIndex = next + 1;
         destination[next] = (byte)((int)(bits >> 32 & 255L));
         next = destinationIndex + 1;
         destination[destinationIndex] = (byte)((int)(bits >> 24 & 255L));
         destinationIndex = next + 1;
         destination[next] = (byte)((int)(bits >> 16 & 255L));
         next = destinationIndex + 1;
         destination[destinationIndex] = (byte)((int)(bits >> 8 & 255L));
         destinationIndex = next + 1;
         destination[next] = (byte)((int)bits);
      }

   }

   @Override
   public final void writeFloats(float[] source, int sourceIndex, byte[] destination, int destinationIndex, int byteCount) {
      for(byteCount = byteCount / 4 + sourceIndex; sourceIndex < byteCount; ++sourceIndex) {
         int bits = Float.floatToRawIntBits(source[sourceIndex]);
         int next = destinationIndex + 1;
         destination[destinationIndex] = (byte)(bits >>> 24);
         destinationIndex = next + 1;
         destination[next] = (byte)(bits >> 16);
         next = destinationIndex + 1;
         destination[destinationIndex] = (byte)(bits >> 8);
         destinationIndex = next + 1;
         destination[next] = (byte)bits;
      }

   }

   @Override
   public final void writeUnsignedShorts(int[] source, int sourceIndex, byte[] destination, int destinationIndex, int byteCount) {
      for(byteCount = byteCount / 2 + sourceIndex; sourceIndex < byteCount; ++sourceIndex) {
         int value = source[sourceIndex];
         int next = destinationIndex + 1;
         // Only the low 16 bits of each int are written: 70000 (0x11170) is stored as 0x11 0x70,
         // and the bit above bit 15 is dropped.
         destination[destinationIndex] = (byte)(value >>> 8);
         destinationIndex = next + 1;
         destination[next] = (byte)value;
      }

   }

   @Override
   public final void writeUnsignedInts(long[] source, int sourceIndex, byte[] destination, int destinationIndex, int byteCount) {
      for(byteCount = byteCount / 4 + sourceIndex; sourceIndex < byteCount; ++sourceIndex) {
         long value = source[sourceIndex];
         int next = destinationIndex + 1;
         // Only the low 32 bits of each long are written, which covers the 0 to 4294967295 range
         // that readUnsignedInts produces.
         destination[destinationIndex] = (byte)((int)(value >>> 24 & 255L));
         destinationIndex = next + 1;
         destination[next] = (byte)((int)(value >>> 16 & 255L));
         next = destinationIndex + 1;
         destination[destinationIndex] = (byte)((int)(value >>> 8 & 255L));
         destinationIndex = next + 1;
         destination[next] = (byte)((int)(value & 255L));
      }

   }

   @Override
   public final void writeShorts(short[] source, int sourceIndex, byte[] destination, int destinationIndex, int byteCount) {
      for(byteCount = byteCount / 2 + sourceIndex; sourceIndex < byteCount; ++sourceIndex) {
         short value = source[sourceIndex];
         int next = destinationIndex + 1;
         // value is promoted to int with sign extension, but the byte cast keeps only bits 8 to
         // 15, so -2 writes 0xFF 0xFE.
         destination[destinationIndex] = (byte)(value >>> 8);
         destinationIndex = next + 1;
         destination[next] = (byte)value;
      }

   }

   @Override
   public final void readInts(byte[] source, int sourceIndex, int[] destination, int destinationIndex, int byteCount) {
      for(byteCount += sourceIndex; sourceIndex < byteCount; ++destinationIndex) {
         // Unlike readUnsignedInts, the first byte lands in the int's sign bit, so FF FF FF FE
         // reads as -2.
         destination[destinationIndex] = (source[sourceIndex] & 255) << 24 | (source[sourceIndex + 1] & 255) << 16 | (source[sourceIndex + 2] & 255) << 8 | source[sourceIndex + 3] & 255;
         sourceIndex += 4;
      }

   }

   @Override
   public final void writeInts(int[] source, int sourceIndex, byte[] destination, int destinationIndex, int byteCount) {
      for(byteCount = byteCount / 4 + sourceIndex; sourceIndex < byteCount; ++sourceIndex) {
         int value = source[sourceIndex];
         int next = destinationIndex + 1;
         // byteCount / 4 ints are written, so a byteCount of 10 writes two ints and ignores the
         // remaining two bytes.
         destination[destinationIndex] = (byte)(value >>> 24);
         destinationIndex = next + 1;
         destination[next] = (byte)(value >>> 16);
         next = destinationIndex + 1;
         destination[destinationIndex] = (byte)(value >>> 8);
         destinationIndex = next + 1;
         destination[next] = (byte)value;
      }

   }
}
