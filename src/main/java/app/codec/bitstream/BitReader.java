/*
 * Keeps a bit accumulator whose low bits are consumed first; subclasses fill bitBuffer and track
 * bitCount, and callers peek bits before skipping them.
 */
package app.codec.bitstream;

abstract class BitReader {
   protected long bitBuffer;
   protected int bitPos;
   protected int bitCount;

   public void skipBits(int count) {
      this.bitBuffer = (this.bitBuffer & 4294967295L) >> count;
      this.bitBuffer &= 4294967295L;
      this.bitCount -= count;
   }

   public int getBitCount() {
      return this.bitCount;
   }

   public int peekBits(int count) {
      long buffered = this.bitBuffer & 4294967295L;
      long bits = buffered & (long)((1 << count) - 1);
      return (int)bits;
   }

   public void alignToByte() {
      int count = this.bitCount;
      // This equals bitCount & 7, so 13 buffered bits skip 5 and leave 8.
      int remainder = count - (count & ~7);
      this.skipBits(remainder);
   }

   protected final void clearBits() {
      this.bitCount = 0;
      this.bitPos = 0;
      this.bitBuffer = 0L;
   }
}
