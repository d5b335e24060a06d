/*
 * Shared machinery for JPEG scan decoders: a bit buffer filled from BufferedInput with byte
 * unstuffing and marker detection, Huffman symbol decoding, and sign extension of coefficient
 * bits. The bit position travels in a BitState passed through a one-element array, so callers can
 * work on a copy and commit it when they choose. decodeHuffman tries the table's 8-bit lookup
 * first and falls back to bit-by-bit comparison with maxCode. Subclasses then read the extra bits
 * with ensureBits and readBits and make them signed with extendBits. dcPred keeps DC predictors
 * for subclasses.
 */
package app.jpeg.huffman;

import a.a.a.x5.b.a.convert.BaseHolder;
import app.codec.image.BufferedInput;
import app.codec.image.HuffmanTable;
import app.codec.image.ScanState;

public abstract class HuffmanScanDecoder {

   /**
    * Indexed by coefficient size: for n from 1 to 15, negMasks[n] equals 1 - 2^n and
    * powersOfTwo[n] equals 2^(n-1).
    */
   private static final int[] negMasks = new int[]{0, -1, -3, -7, -15, -31, -63, -127, -255, -511, -1023, -2047, -4095, -8191, -16383, -32767};
   private static final int[] powersOfTwo = new int[]{0, 1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384};
   protected final BufferedInput reader;
   protected final int[] dcPred;
   protected ScanState state;


   protected HuffmanScanDecoder(ScanState state) {
      this.state = state;
      this.reader = state.getConfig();
      // Ten predictor slots, indexed by the component index taken from the scan header.
      this.dcPred = new int[10];
   }

   // Turns the raw bits of a coefficient of the given size into its signed value.
   protected static int extendBits(int value, int size) {
      // Values whose top bit is clear stand for negatives, and adding 1 - 2^size maps them.
      // Example with size 3: bits 2 give 2 - 7 = -5, while bits 5 stay 5. Size 0 returns the input
      // unchanged. Sizes of 16 and up use the same formula computed with shifts.
      if(size < powersOfTwo.length) {
         if(value < powersOfTwo[size]) {
            value += negMasks[size];
         }
      } else if(value < 1 << size - 1) {
         value += (-1 << size) + 1;
      }

      return value;
   }

   protected static int readBits(int size, HuffmanScanDecoder.BitState[] stateRef) {
      // count is the number of unread low bits in bits. A read takes the size bits just below that
      // position, most significant first, so the caller must already have at least size bits
      // buffered.
      stateRef[0].count -= size;
      return (1 << size) - 1 & stateRef[0].bits >> stateRef[0].count;
   }

   // Loads bytes into the bit buffer up to 25 bits; when a marker stops the data, pads with zero bits.
   private boolean fillBuffer(HuffmanScanDecoder.BitState[] stateRef, int needed) {
      // Once a marker has been recorded no more bytes are read, so the decoder never reads past
      // it.
      boolean markerFound = this.reader.getMark() != 0;
      if(this.reader.getMark() == 0) {
         // Stops at 25 or more bits, so count stays at most 32 and the int buffer holds every
         // unread bit.
         while(stateRef[0].count < 25) {
            int[] byteRef = new int[]{0};
            this.reader.readByte(byteRef);
            int value = byteRef[0];
            // An 0xFF byte followed by 0x00 is a stuffed data byte of 255. Further 0xFF bytes are
            // skipped as fill. Any other following byte is a marker, which is stored with setMark
            // and ends the filling.
            if(value == 255) {
               do {
                  byteRef[0] = value;
                  this.reader.readByte(byteRef);
                  value = byteRef[0];
               } while(value == 255);

               if(value != 0) {
                  this.reader.setMark(value);
                  markerFound = true;
                  break;
               }

               value = 255;
            }

            stateRef[0].bits = value | stateRef[0].bits << 8;
            stateRef[0].count += 8;
         }
      }

      // After a marker, missing bits are supplied as zeros by shifting left, so a request for
      // needed bits can still be met; a call with needed 0 does no padding.
      if(markerFound && needed > stateRef[0].count) {
         stateRef[0].bits <<= 25 - stateRef[0].count;
         stateRef[0].count = 25;
      }

      return true;
   }

   public abstract int decodeScan(short[][] blocks);

   public abstract void reset();

   public boolean decodeHuffman(HuffmanTable table, int[] result, HuffmanScanDecoder.BitState[] stateRef) {
      boolean shortOfBits;
      // With fewer than 8 bits even after filling, the lookup cannot be used, and decoding starts
      // from a 1-bit code.
      if(stateRef[0].count < 8) {
         this.fillBuffer(stateRef, 0);
         if(stateRef[0].count < 8) {
            shortOfBits = true;
         } else {
            shortOfBits = false;
         }
      } else {
         shortOfBits = false;
      }

      int length;
      if(!shortOfBits) {
         // Peeks the next 8 bits. A nonzero lookup length means the code fits within them, so only
         // that many bits are consumed and the symbol comes from lookupValues.
         int shift = stateRef[0].count - 8;
         int peek = stateRef[0].bits >> shift & 255;
         int[] lookup = table.getLookup();
         length = lookup[peek];
         if(length != 0) {
            stateRef[0].count -= length;
            int[] lookupValues = table.getLookupValues();
            result[0] = lookupValues[peek];
            return true;
         }

         // A code that is not in the lookup is at least 9 bits long.
         length = 9;
      } else {
         length = 1;
      }

      int value;
      if(!this.ensureBits(length, stateRef)) {
         value = -1;
      } else {
         int code = readBits(length, stateRef);

         // A code of the current length is accepted once it is at most maxCode for that length,
         // and valOffset maps it to its index in symbols. Otherwise one more bit is appended and
         // the length grows. A length over 16 reports symbol 0.
         while(true) {
            int[] maxCode = table.getMaxCode();
            if(code <= maxCode[length]) {
               if(length > 16) {
                  value = 0;
               } else {
                  byte[] symbols = table.getSymbols();
                  int[] valOffset = table.getValOffset();
                  value = symbols[code + valOffset[length]] & 255;
               }
               break;
            }

            code <<= 1;
            if(!this.ensureBits(1, stateRef)) {
               value = -1;
               break;
            }

            code |= readBits(1, stateRef);
            ++length;
         }
      }

      result[0] = value;
      return result[0] >= 0;
   }

   public ScanState getState() {
      return this.state;
   }

   /**
    * Refills only when fewer than needed bits are buffered; after a marker, fillBuffer pads with
    * zeros instead of reading.
    */
   protected final boolean ensureBits(int needed, HuffmanScanDecoder.BitState[] stateRef) {
      if(stateRef[0].count < needed) {
         this.fillBuffer(stateRef, needed);
      }

      return true;
   }

   /**
    * Bit buffer position: bits holds the latest bytes, with count unread bits at its low end. copy
    * and copyTo let a decoder work on a copy and commit it back later.
    */
   static final class BitState extends BaseHolder<HuffmanScanDecoder.BitState> {

      public int bits;
      public int count;


      public BitState() {}

      @Override
      public final boolean equals(Object other) {
         boolean isState = other instanceof HuffmanScanDecoder.BitState;
         boolean result = false;
         if(isState) {
            HuffmanScanDecoder.BitState that = (HuffmanScanDecoder.BitState)other;
            if(that.bits == this.bits) {
               if(that.count == this.count) {
                  result = true;
               }
            }
         }

         return result;
      }

      @Override
      public final int hashCode() {
         return super.hashCode();
      }

      @Override
      public final Object cloneValue() {
         return this.copy();
      }

      @Override
      public final void assign(Object source) {
         this.copyTo((HuffmanScanDecoder.BitState)source);
      }

      public final void copyTo(HuffmanScanDecoder.BitState target) {
         target.bits = this.bits;
         target.count = this.count;
      }

      public final HuffmanScanDecoder.BitState copy() {
         HuffmanScanDecoder.BitState result = new HuffmanScanDecoder.BitState();
         this.copyTo(result);
         return result;
      }
   }
}
