/*
 * Encodes sequential DCT scans: each encodeBlock call writes one MCU through the BitWriter, with
 * DC differences and run-length coded AC coefficients in zigzag order. For optimized tables,
 * initStatistics allocates counters, gatherStatistics runs countSymbols over every MCU, and
 * getHuffmanTables builds DC and AC tables from the counts. loadTables then binds the scan's
 * tables by selector, clears the DC predictors and starts the restart interval. After that,
 * encodeBlock writes the data and reset pads the last byte. Coefficient sizes are capped by the
 * 8-bit or 12-bit limits chosen in the constructor.
 */
package app.jpeg.huffman;

import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.GrowableList;
import app.error.ProcessingException;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.UnsupportedFormatException;
import app.codec.image.BitWriter;
import app.codec.image.FrameHeader;
import app.codec.image.HuffmanTable;
import app.codec.image.ScanContext;
import app.codec.image.ScanHeader;
import app.convert.Disposable;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringHelper;
import app.codec.jpeg.ZigZag;

import java.util.Arrays;

public class SequentialHuffmanEncoder extends HuffmanEncoder {

   /**
    * Tables and frequency arrays are indexed by the components' table selectors, so selectors must
    * be in the range 0 to 3.
    */
   private final HuffmanTable[] acTables;
   private final HuffmanTable[] dcTables;
   private final long[][] acFreqs = new long[4][];
   private final long[][] dcFreqs;
   /**
    * Previous DC value for each slot, which each new DC difference is taken against.
    */
   private final int[] lastDc;
   private int maxAcBits;
   private int maxDcBits;
   /**
    * rstCounter cycles from 0 to 7 and gives the restart marker number; restartsLeft counts the
    * MCUs until the next marker.
    */
   private int rstCounter;
   private int restartsLeft;


   public SequentialHuffmanEncoder(ScanContext encoderState, BitWriter rawWriter) {
      super(encoderState, rawWriter);
      this.lastDc = new int[10];
      this.dcFreqs = new long[4][];
      this.dcTables = new HuffmanTable[4];
      this.acTables = new HuffmanTable[4];
      int bitsPerSample = 8;
      // Precision comes from the transform's format when a transform is set, and is 8 otherwise;
      // anything other than 8 or 12 is rejected.
      if(encoderState.getTransform() != null) {
         bitsPerSample = encoderState.getTransform().getFormat() & 255;
      }

      int dcBits;
      int acBits;
      if(bitsPerSample == 8) {
         dcBits = HuffmanEncoder.maxDcBits8;
         acBits = HuffmanEncoder.maxAcBits8;
      } else {
         if(bitsPerSample != 12) {
            throw new UnsupportedFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");
         }

         dcBits = HuffmanEncoder.maxDcBits12;
         acBits = HuffmanEncoder.maxAcBits12;
      }

      this.maxDcBits = dcBits;
      this.maxAcBits = acBits;
   }

   @Override
   public void encodeBlock(short[][] blocks) {
      ScanContext context = this.getEncoderState();
      int componentCount = context.getMcuCount();
      int[] components = context.getCurrentItem().getScanComponents();
      FrameHeader[] frameComponents = context.getMode().getComponents();
      // A marker goes out when restarts are on and the previous interval is used up. The writer is
      // byte-aligned, then 0xFF and 208 plus rstCounter are written, and the DC predictors start
      // over at 0.
      if(context.getRestartInterval() != 0 && this.restartsLeft == 0) {
         int marker = this.rstCounter;
         this.rawWriter.padToByte();
         this.rawWriter.writeByte((byte)255);
         this.rawWriter.writeByte((byte)(marker + 208));
         Arrays.fill(this.lastDc, 0);
      }

      for(int component = 0; component < componentCount; ++component) {
         FrameHeader frameComponent = frameComponents[components[component]];
         short[] block = blocks[component];
         // The predictor is looked up by the component's getEncoding value.
         int previousDc = this.lastDc[frameComponent.getEncoding() & 255];
         HuffmanTable dcTable = this.dcTables[frameComponent.getHighSelector() & 255];
         HuffmanTable acTable = this.acTables[frameComponent.getLowSelector() & 255];
         // A negative difference is written as the value minus 1, whose low bits are the one's
         // complement of its magnitude. The size is the bit length of the magnitude. Example: -3
         // gives size 2 and value -4, whose low bits are 00; 5 gives size 3 and bits 101.
         int magnitude = block[0] - previousDc;
         int dcValue;
         if(magnitude < 0) {
            int absolute = -magnitude;
            --magnitude;
            dcValue = magnitude;
            magnitude = absolute;
         } else {
            dcValue = magnitude;
         }

         int dcSize = 0;
         for(; magnitude != 0; magnitude >>= 1) {
            ++dcSize;
         }

         if(dcSize > this.maxDcBits) {
            throw new ProcessingException(StringHelper.concat("The DC coefficient is not valid. The maximum number of bits for DC coefficient is ", IntConversions.formatIntDefault(this.maxDcBits)));
         }

         // The size category is written as a Huffman code, followed by size raw bits; a size of 0
         // writes only the code.
         this.rawWriter.writeBits(dcTable.getCodeBySymbol()[dcSize], dcTable.getLengthBySymbol()[dcSize]);
         if(dcSize != 0) {
            this.rawWriter.writeBits(dcValue, dcSize);
         }

         int[] codes = acTable.getCodeBySymbol();
         int[] lengths = acTable.getLengthBySymbol();
         int run = 0;

         // run counts the zeros since the last nonzero coefficient, in zigzag order.
         for(int position = 1; position < 64; ++position) {
            int coefficient = block[ZigZag.order[position]];
            if(coefficient != 0) {
               // A run of 16 or more zeros is emitted as symbol 240, each standing for 16 zeros,
               // until fewer than 16 remain.
               for(; run > 15; run -= 16) {
                  this.rawWriter.writeBits(codes[240], lengths[240]);
               }

               int acValue;
               if(coefficient < 0) {
                  int absolute = -coefficient;
                  --coefficient;
                  acValue = coefficient;
                  coefficient = absolute;
               } else {
                  acValue = coefficient;
               }

               // acSize starts at 1 because the coefficient is nonzero; for example, 6 gives size
               // 3.
               int acSize = 1;
               while(true) {
                  coefficient >>= 1;
                  if(coefficient == 0) {
                     break;
                  }

                  ++acSize;
               }

               if(acSize > this.maxAcBits) {
                  throw new ProcessingException(StringHelper.concat("The AC coefficient is not valid. The maximum number of bits for AC coefficient is ", IntConversions.formatIntDefault(this.maxAcBits)));
               }

               // The run goes in the high nibble and the size in the low nibble; run 2 with size 3
               // gives symbol 35.
               int symbol = (run << 4) + acSize;
               this.rawWriter.writeBits(codes[symbol], lengths[symbol]);
               this.rawWriter.writeBits(acValue, acSize);
               run = 0;
            } else {
               ++run;
            }
         }

         // Trailing zeros are closed with symbol 0, the end-of-block code. A block whose last
         // coefficient is nonzero gets no end-of-block code.
         if(run > 0) {
            this.rawWriter.writeBits(codes[0], lengths[0]);
         }

         // Stores the block's DC value itself as the next predictor.
         this.lastDc[frameComponent.getEncoding() & 255] = blocks[component][0];
      }

      // Example with an interval of 2 after loadTables: the first call leaves restartsLeft at 1
      // and the second at 0. The third call writes marker 208, reloads 2, moves rstCounter to 1
      // and leaves 1. Without loadTables, restartsLeft starts at 0 and the very first call writes
      // a marker.
      if(context.getRestartInterval() != 0) {
         if(this.restartsLeft == 0) {
            this.restartsLeft = context.getRestartInterval();
            ++this.rstCounter;
            // & 7 wraps the marker number back to 0 after 7.
            this.rstCounter = this.rstCounter & 7;
         }

         --this.restartsLeft;
      }

   }

   @Override
   public HuffmanTable[] getHuffmanTables() {
      GrowableList<HuffmanTable> tables = new GrowableList<>();
      // Builds each selector's table only once, even when several components share it; DC tables
      // get class 0 and AC tables class 1.
      boolean[] dcBuilt = new boolean[4];
      boolean[] acBuilt = new boolean[4];
      ScanHeader scan = this.getEncoderState().getCurrentItem();

      for(int index = 0; index < scan.componentIndices.length; ++index) {
         byte dcSelector = this.getEncoderState().getMode().getComponents()[scan.componentIndices[index]].getHighSelector();
         byte acSelector = this.getEncoderState().getMode().getComponents()[scan.componentIndices[index]].getLowSelector();
         int slot = dcSelector & 255;
         HuffmanTable table;
         if(!dcBuilt[slot]) {
            // buildHuffmanTable changes the counts it is given. The arrays stay null until
            // initStatistics allocates them, and they hold only zeros until gatherStatistics has
            // run.
            table = HuffmanEncoder.buildHuffmanTable(this.dcFreqs[slot]);
            table.setTableClass((byte)0);
            table.setId(dcSelector);
            tables.add(table);
            dcBuilt[slot] = true;
         }

         slot = acSelector & 255;
         if(!acBuilt[slot]) {
            table = HuffmanEncoder.buildHuffmanTable(this.acFreqs[slot]);
            table.setId(acSelector);
            table.setTableClass((byte)1);
            tables.add(table);
            acBuilt[slot] = true;
         }
      }

      return tables.toArray(new HuffmanTable[0]);
   }

   @Override
   public void reset() {
      // Pads the final partial byte so the scan ends byte-aligned.
      this.rawWriter.padToByte();
   }

   @Override
   public void gatherStatistics(short[][] blocks) {
      ScanContext context = this.getEncoderState();
      int componentCount = context.getMcuCount();
      int[] components = context.getCurrentItem().getScanComponents();
      FrameHeader[] frameComponents = context.getMode().getComponents();

      for(int component = 0; component < componentCount; ++component) {
         // Predictors here are tracked by component index.
         int componentIndex = components[component];
         this.countSymbols(blocks[component], this.lastDc[componentIndex], this.dcFreqs[frameComponents[componentIndex].getHighSelector() & 255], this.acFreqs[frameComponents[componentIndex].getLowSelector() & 255]);
         this.lastDc[componentIndex] = blocks[component][0];
      }

   }

   @Override
   public void loadTables() {
      // getMcuCount is used as the number of scan components. Tables come from the context's
      // getDcTables collection: class 1 tables are matched by low selector and all others by high
      // selector.
      for(int component = 0; component < this.getEncoderState().getMcuCount(); ++component) {
         int componentIndex = this.getEncoderState().getCurrentItem().getScanComponents()[component];
         FrameHeader frameComponent = this.getEncoderState().getMode().getComponents()[componentIndex];
         Enumerator<HuffmanTable> tables = this.getEncoderState().getDcTables().values().enumerator();

         try {
            while(tables.hasNext()) {
               HuffmanTable table = tables.next();
               if((table.getTableClass() & 255) == 1) {
                  if(table.getId() == frameComponent.getLowSelector()) {
                     this.acTables[frameComponent.getLowSelector() & 255] = table;
                  }
               } else if(table.getId() == frameComponent.getHighSelector()) {
                  this.dcTables[frameComponent.getHighSelector() & 255] = table;
               }
            }
         } finally {
            if(ValueConverter.isIteratorOf(tables, Disposable.class)) {
               tables.dispose();
            }

         }
      }

      // Encoding starts from zero predictors and a full restart interval.
      Arrays.fill(this.lastDc, 0);
      if(this.getEncoderState().getRestartInterval() > 0) {
         this.restartsLeft = this.getEncoderState().getRestartInterval();
      }

   }

   @Override
   public void initStatistics() {
      ScanHeader scan = this.getEncoderState().getCurrentItem();

      for(int index = 0; index < scan.componentIndices.length; ++index) {
         int dcSlot = this.getEncoderState().getMode().getComponents()[scan.componentIndices[index]].getHighSelector();
         int acSlot = this.getEncoderState().getMode().getComponents()[scan.componentIndices[index]].getLowSelector();
         dcSlot &= 255;
         acSlot &= 255;
         // Counters are allocated once per selector and never cleared, so counts from components
         // that share a selector add up. Each array has 257 entries: 256 symbols plus the slot
         // that buildHuffmanTable reserves.
         if(this.dcFreqs[dcSlot] == null) {
            this.dcFreqs[dcSlot] = new long[257];
         }

         if(this.acFreqs[acSlot] == null) {
            this.acFreqs[acSlot] = new long[257];
         }

         this.lastDc[scan.componentIndices[index]] = 0;
      }

      // Marks the encoder as using tables built from statistics.
      this.setOptimized(true);
   }

   // Counts the Huffman symbols a block would produce, for building optimized tables.
   public final void countSymbols(short[] block, int previousDc, long[] dcCounts, long[] acCounts) {
      // Follows encodeBlock's size computation without writing anything. It counts each DC size
      // category and each AC run/size symbol, including symbol 240 for 16-zero runs and symbol 0
      // for a trailing end of block. This way the tables cover every symbol encodeBlock emits for
      // the same blocks.
      int magnitude = block[0] - previousDc;
      if(magnitude < 0) {
         magnitude = -magnitude;
      }

      int dcSize = 0;
      for(; magnitude != 0; magnitude >>= 1) {
         ++dcSize;
      }

      // Sizes over the limit throw here exactly as they would during encoding, so bad blocks fail
      // already in the statistics pass.
      if(dcSize > this.maxDcBits) {
         throw new ProcessingException(StringHelper.concat("The DC coefficient is not valid. The maximum number of bits for DC coefficient is ", IntConversions.formatIntDefault(this.maxDcBits)));
      }

      ++dcCounts[dcSize];
      int run = 0;

      for(int position = 1; position < 64; ++position) {
         int coefficient = block[ZigZag.order[position]];
         if(coefficient != 0) {
            for(; run > 15; run -= 16) {
               ++acCounts[240];
            }

            if(coefficient < 0) {
               coefficient = -coefficient;
            }

            int acSize = 1;
            while(true) {
               coefficient >>= 1;
               if(coefficient == 0) {
                  break;
               }

               ++acSize;
            }

            if(acSize > this.maxAcBits) {
               throw new ProcessingException(StringHelper.concat("The AC coefficient is not valid. The maximum number of bits for AC coefficient is ", IntConversions.formatIntDefault(this.maxAcBits)));
            }

            ++acCounts[(run << 4) + acSize];
            run = 0;
         } else {
            ++run;
         }
      }

      // Counts an end of block only when the block ends in zeros, matching encodeBlock.
      if(run > 0) {
         ++acCounts[0];
      }

   }
}
