/*
 * Base for scan encoders that turn quantized coefficient blocks into Huffman-coded bits written
 * through a BitWriter, sharing one scan context and an optimized flag. Subclasses follow two
 * passes. First, initStatistics and gatherStatistics count symbols, and getHuffmanTables turns
 * those counts into tables with buildHuffmanTable. Then loadTables and encodeBlock write the data.
 * The static limits give the largest coefficient size for each sample precision.
 */
package app.jpeg.huffman;

import app.convert.NullArgumentException;
import app.codec.image.BitWriter;
import app.codec.image.HuffmanTable;
import app.codec.image.ScanContext;

public abstract class HuffmanEncoder {
   /**
    * Largest allowed bit size of a DC difference and of an AC coefficient for 8-bit samples; the
    * 12 pair applies to 12-bit samples, and the subclass constructor picks which pair to use.
    */
   protected static int maxDcBits8 = 11;
   protected static int maxAcBits8 = 10;
   protected static int maxDcBits12 = 15;
   protected static int maxAcBits12 = 14;
   /**
    * Set to true by the subclass's initStatistics and read back through isOptimized.
    */
   private boolean optimized = false;
   private ScanContext encoderState;
   protected BitWriter rawWriter;

   protected HuffmanEncoder(ScanContext encoderState, BitWriter rawWriter) {
      if(encoderState == null) {
         throw new NullArgumentException("encoderState");
      } else if(rawWriter == null) {
         throw new NullArgumentException("rawDataWriter");
      } else {
         this.encoderState = encoderState;
         this.rawWriter = rawWriter;
      }
   }

   // Builds a Huffman table from symbol frequencies, limiting code lengths to 16 bits.
   static HuffmanTable buildHuffmanTable(long[] freqs) {
      HuffmanTable table = new HuffmanTable();
      // bitCounts[n] counts codes of length n, and before limiting n can reach 32. Counts are read
      // with & 255 so that values above 127 do not turn negative.
      byte[] bitCounts = new byte[33];
      // codeSizes holds each symbol's current code length. others links the symbols merged into
      // one tree node as a chain, with -1 ending it.
      int[] codeSizes = new int[257];
      int[] others = new int[257];

      int index;
      for(index = 0; index < 257; ++index) {
         others[index] = -1;
      }

      // Gives pseudo-symbol 256 frequency 1 so that it takes part in the merging; it is taken out
      // of the longest length at the end, leaving one code of that length unused. The caller's
      // array is modified here and by the merging below.
      freqs[256] = 1L;

      int node;
      // Each pass merges the two least frequent live symbols. Because of <=, the later symbol wins
      // ties, so the reserved symbol 256 is picked early. The loop ends when only one nonzero
      // frequency remains.
      while(true) {
         long secondFreq = Long.MAX_VALUE;
         int first = -1;
         long firstFreq = Long.MAX_VALUE;

         for(int symbol = 0; symbol <= 256; ++symbol) {
            if(freqs[symbol] != 0L && freqs[symbol] <= firstFreq) {
               firstFreq = freqs[symbol];
               first = symbol;
            }
         }

         int second = -1;

         for(int symbol = 0; symbol <= 256; ++symbol) {
            if(freqs[symbol] != 0L && freqs[symbol] <= secondFreq && symbol != first) {
               secondFreq = freqs[symbol];
               second = symbol;
            }
         }

         if(second < 0) {
            break;
         }

         // The merged frequency stays on first and second is retired. Every symbol in both chains
         // gets one bit longer, and second's chain is appended to first's. Example with A=5, B=1
         // and 256=1: the first pass merges 256 and B, giving each size 1. The second merges that
         // chain with A, giving A=1, B=2 and 256=2.
         freqs[first] += freqs[second];
         freqs[second] = 0L;
         ++codeSizes[first];

         for(node = first; others[node] >= 0; ++codeSizes[node]) {
            node = others[node];
         }

         others[node] = second;
         ++codeSizes[second];

         for(node = second; others[node] >= 0; ++codeSizes[node]) {
            node = others[node];
         }
      }

      // Turns per-symbol lengths into a histogram; a size of 0 means the symbol never appeared.
      for(index = 0; index <= 256; ++index) {
         if(codeSizes[index] != 0) {
            ++bitCounts[codeSizes[index]];
         }
      }

      int length;
      // Pushes codes longer than 16 bits down. Two codes at the long length are removed and one of
      // them returns one length shorter. A code from the nearest shorter nonempty length is split
      // into two codes one bit longer, so the total number of codes stays the same.
      for(length = 32; length > 16; --length) {
         while((bitCounts[length] & 255) > 0) {
            int shorter;
            for(shorter = length - 2; (bitCounts[shorter] & 255) == 0; --shorter) {
               ;
            }

            bitCounts[length] = (byte)((bitCounts[length] & 255) - 2);
            ++bitCounts[length - 1];
            int longer = shorter + 1;
            bitCounts[longer] = (byte)((bitCounts[longer] & 255) + 2);
            --bitCounts[shorter];
         }
      }

      // Finds the longest length still in use and removes the reserved symbol 256 from it.
      while((bitCounts[length] & 255) == 0) {
         --length;
      }

      --bitCounts[length];
      table.setCounts(bitCounts);
      int position = 0;

      // Lists symbols 0 to 255 by increasing pre-limit code length, and by value within a length;
      // the reserved symbol 256 is skipped.
      for(index = 1; index <= 32; ++index) {
         for(int symbol = 0; symbol <= 255; ++symbol) {
            if(codeSizes[symbol] == index) {
               table.getSymbols()[position] = (byte)symbol;
               ++position;
            }
         }
      }

      table.buildTables();
      return table;
   }

   public void setOptimized(boolean optimized) {
      this.optimized = optimized;
   }

   public abstract void encodeBlock(short[][] blocks);

   public abstract HuffmanTable[] getHuffmanTables();

   public abstract void reset();

   public abstract void gatherStatistics(short[][] blocks);

   public abstract void loadTables();

   public abstract void initStatistics();

   public boolean isOptimized() {
      return this.optimized;
   }

   public ScanContext getEncoderState() {
      return this.encoderState;
   }
}
