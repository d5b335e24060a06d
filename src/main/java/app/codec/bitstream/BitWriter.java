/*
 * Packs variable-length codes into bytes, most significant bit first, and hands finished bytes to
 * a StateListener. The byte at bitPos still has freeBits low bits open, and the buffer is flushed
 * once fewer than three spare bytes remain.
 */
package app.codec.bitstream;

import app.geometry.util.BitMasks;
import app.imaging.StateListener;
import a.a.a.x5.b.a.alloc.AllocatorFactory;
import java.util.Arrays;

public class BitWriter extends BitReader {
   private final StateListener sink;
   private final int capacity;
   private final byte[] buffer;
   private int freeBits = 8;

   public BitWriter(StateListener sink, int size) {
      this.sink = sink;
      this.buffer = (byte[]) AllocatorFactory.forType(0).allocate(byte.class, size);
      this.capacity = this.buffer.length;
   }

   private void flushBuffer() {
      if (this.bitPos > 0) {
         this.sink.writeBytes(this.buffer, this.bitPos);
         if (this.freeBits == 8) {
            Arrays.fill(this.buffer, (byte)0);
         } else {
            // keep the partly written byte at the start of the buffer
            this.buffer[0] = this.buffer[this.bitPos];
            Arrays.fill(this.buffer, 1, this.buffer.length, (byte)0);
         }

         this.bitPos = 0;
      }

   }

   public void alignBytes() {
      if (this.freeBits != 8) {
         ++this.bitPos;
         this.freeBits = 8;
      }

   }

   /**
    * The entry's code is used as the bit count and its width as the bit pattern. For example, with
    * freeBits 3, length 7 and pattern 1011001, the loop puts 101 in the open bits, then 1001 goes
    * to the top of the next byte and leaves freeBits at 4.
    */
   public void writeCode(LengthTable entry) {
      int length = entry.getCode();
      int bits = entry.getWidth();

      while(length > this.freeBits) {
         this.buffer[this.bitPos] = (byte)((this.buffer[this.bitPos] & 255) | bits >> length - this.freeBits);
         length -= this.freeBits;
         ++this.bitPos;
         this.freeBits = 8;
      }

      int existing = this.buffer[this.bitPos] & 255;
      bits &= BitMasks.masks[length];
      byte shifted = (byte)(bits << this.freeBits - length);
      bits = (byte)((existing | shifted) & 255);
      this.buffer[this.bitPos] = (byte)bits;
      this.freeBits -= length;
      if (this.freeBits == 0) {
         ++this.bitPos;
         this.freeBits = 8;
      }

      if (this.bitPos + 3 > this.capacity) {
         this.flushBuffer();
      }

   }

   /**
    * flushBuffer writes only the bitPos completed bytes, so a partly filled byte reaches the sink
    * only if alignBytes ran first.
    */
   public void finish() {
      this.flushBuffer();
      this.sink.onFinished();
   }
}
