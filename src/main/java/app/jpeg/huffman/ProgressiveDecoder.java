/*
 * Decodes one MCU per decodeScan call, where each block carries a DC difference and a full
 * run-length coded AC sequence. Coefficients go into per-component blocks in natural order through
 * ZigZag. reset must run first: it binds DC and AC tables to each scan position and clears the bit
 * buffer and restart counter. Each call works on a copy of bitState and commits it back whether it
 * finishes, runs short of data and returns -1, or throws. A restart interval, read from getHeight,
 * triggers a restart marker check and clears the DC predictors.
 */
package app.jpeg.huffman;

import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.EncodingException;
import app.codec.image.FrameHeader;
import app.codec.image.HuffmanTable;
import app.codec.image.ScanState;
import app.convert.Disposable;
import app.codec.jpeg.ZigZag;

public class ProgressiveDecoder extends HuffmanScanDecoder {

   /**
    * Indexed by position within the scan, not by table id; reset fills them.
    */
   private final HuffmanTable[] dcTables;
   private final HuffmanTable[] acTables;
   /**
    * MCUs left before a restart marker is expected; reloaded from getHeight.
    */
   private int restartCounter;
   private HuffmanScanDecoder.BitState bitState;

   public ProgressiveDecoder(ScanState state) {
      super(state);
      this.bitState = new HuffmanScanDecoder.BitState();
      this.state = state;
      this.dcTables = new HuffmanTable[10];
      this.acTables = new HuffmanTable[10];
      this.restartCounter = state.getHeight();
      this.bitState = new HuffmanScanDecoder.BitState();
   }

   @Override
   public int decodeScan(short[][] blocks) {
      // A getHeight of zero turns restarts off. Otherwise, when the counter runs out, buffered
      // bits are dropped and the next marker must fall in 208 to 215, the JPEG restart range. The
      // DC predictors then start again from 0.
      if(this.state.getHeight() != 0 && this.restartCounter == 0) {
         this.bitState.count = 0;
         this.restartCounter = this.state.getHeight();
         int marker = this.reader.readMarker() & 255;
         if(marker >= 208 && marker <= 215) {
            for(int index = 0; index < 10; ++index) {
               this.dcPred[index] = 0;
            }
         } else {
            throw new EncodingException("Invalid jpeg marker");
         }
      }

      int[] components = this.state.getScanInfo().getScanComponents();
      // getBitDepth is used here as the number of components in this scan.
      int componentCount = this.state.getScanInfo().getBitDepth();
      int[] zigZag = ZigZag.order;
      // Works on a copy, so bitState changes only at the commit points below.
      HuffmanScanDecoder.BitState current = this.bitState.copy();

      for(int component = 0; component < componentCount; ++component) {
         short[] block = blocks[component];
         int[] symbolRef = new int[]{0};
         HuffmanScanDecoder.BitState[] stateRef = new HuffmanScanDecoder.BitState[]{current};
         boolean failed;
         if(!this.decodeHuffman(this.dcTables[component], symbolRef, stateRef)) {
            failed = true;
         } else {
            failed = false;
         }

         int size = symbolRef[0];
         current = stateRef[0];
         if(failed) {
            current.copyTo(this.bitState);
            return -1;
         }

         // A DC size above 16 cannot be a valid difference size.
         if(size > 16) {
            current.copyTo(this.bitState);
            throw new EncodingException("Invalid jpeg data");
         }

         int value;
         if(size != 0) {
            stateRef[0] = current;
            if(!this.ensureBits(size, stateRef)) {
               failed = true;
            } else {
               failed = false;
            }

            current = stateRef[0];
            if(failed) {
               current.copyTo(this.bitState);
               return -1;
            }

            stateRef[0] = current;
            value = readBits(size, stateRef);
            current = stateRef[0];
            value = extendBits(value, size);
         } else {
            value = 0;
         }

         // The decoded difference is added to the predictor for this component index, and the sum
         // becomes the new predictor. Example: a predictor of 100 and a difference of -5 give a DC
         // of 95, which is stored for the next MCU.
         int componentIndex = components[component];
         int[] predictions = this.dcPred;
         value += predictions[componentIndex];
         predictions[componentIndex] = value;
         block[0] = (short)value;

         for(int position = 1; position < 64; ++position) {
            symbolRef[0] = value;
            stateRef[0] = current;
            if(!this.decodeHuffman(this.acTables[component], symbolRef, stateRef)) {
               failed = true;
            } else {
               failed = false;
            }

            int symbol = symbolRef[0];
            current = stateRef[0];
            if(failed) {
               current.copyTo(this.bitState);
               return -1;
            }

            // The AC symbol packs a zero run in its high nibble and the coefficient size in its
            // low nibble. For example, symbol 35 skips two positions and then reads 3 bits.
            int run = symbol >> 4;
            value = symbol & 15;
            if(value != 0) {
               // Skipped positions are not written, so they keep whatever value the block already
               // holds. A run that would pass position 63 is rejected.
               position += run;
               if(position > 63) {
                  current.copyTo(this.bitState);
                  throw new EncodingException("Invalid jpeg data");
               }

               stateRef[0] = current;
               if(!this.ensureBits(value, stateRef)) {
                  failed = true;
               } else {
                  failed = false;
               }

               current = stateRef[0];
               if(failed) {
                  current.copyTo(this.bitState);
                  return -1;
               }

               stateRef[0] = current;
               int bits = readBits(value, stateRef);
               current = stateRef[0];
               value = extendBits(bits, value);
               block[zigZag[position]] = (short)value;
            } else {
               // Size 0 with run 15 stands for sixteen zeros: 15 added here plus the loop step.
               // Any other size-0 symbol ends the block.
               if(run != 15) {
                  break;
               }

               position += 15;
            }
         }
      }

      // Commits the bit position and counts this MCU toward the restart interval.
      current.copyTo(this.bitState);
      --this.restartCounter;
      return componentCount;
   }

   @Override
   public void reset() {
      int componentCount = this.state.getScanInfo().getBitDepth();
      int[] components = this.getState().getScanInfo().getScanComponents();
      FrameHeader[] frameComponents = this.state.getMode().getComponents();

      // Tables of class 1 are matched against the component's getLowSelector as AC tables; all
      // other classes are matched against getHighSelector as DC tables. A later match with the
      // same id replaces an earlier one.
      for(int component = 0; component < componentCount; ++component) {
         FrameHeader frameComponent = frameComponents[components[component]];
         HashDictionary.ValueCollection.ValueEnumerator<Integer, HuffmanTable> tables = this.state.getTables().values().getEnumerator();

         try {
            while(tables.hasNext()) {
               HuffmanTable table = tables.next();
               if((table.getTableClass() & 255) == 1) {
                  if((table.getId() & 255) == (frameComponent.getLowSelector() & 255)) {
                     this.acTables[component] = table;
                  }
               } else if((table.getId() & 255) == (frameComponent.getHighSelector() & 255)) {
                  this.dcTables[component] = table;
               }
            }
         } finally {
            // The enumerator is disposed only when it implements Disposable.
            if(ValueConverter.isIteratorOf(tables, Disposable.class)) {
               tables.dispose();
            }

         }
      }

      // Starts a fresh restart interval and an empty bit buffer.
      this.restartCounter = this.state.getHeight();
      this.bitState = new HuffmanScanDecoder.BitState();
   }
}
