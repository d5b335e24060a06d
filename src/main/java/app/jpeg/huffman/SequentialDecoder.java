/*
 * Decodes values in size-plus-extra-bits form, the form JPEG uses for DC differences, from the
 * scan bit stream; decodeScan is not supported and throws. reset binds a table to each scan
 * component's getHighSelector slot and clears the bit buffer. decodeDc then decodes one value with
 * the first frame component's table, and decodeAll decodes one value per scan component. Values
 * are returned as decoded, with no prediction added, and the bit position persists in bitState
 * across calls.
 */
package app.jpeg.huffman;

import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.UnsupportedFormatException;
import app.codec.image.FrameHeader;
import app.codec.image.HuffmanTable;
import app.codec.image.ScanHeader;
import app.codec.image.ScanState;
import app.convert.Disposable;

public class SequentialDecoder extends HuffmanScanDecoder {

   /**
    * Indexed by table selector, so components that share a selector share a table.
    */
   private final HuffmanTable[] dcTables;
   private HuffmanScanDecoder.BitState bitState;

   public SequentialDecoder(ScanState state) {
      super(state);
      this.dcTables = new HuffmanTable[10];
      this.bitState = new HuffmanScanDecoder.BitState();
      this.bitState = new HuffmanScanDecoder.BitState();
   }

   private boolean decodeValue(short[] result, HuffmanTable table) {
      int[] symbolRef = new int[]{0};
      // stateRef wraps bitState itself, so reads advance the stored position directly.
      HuffmanScanDecoder.BitState[] stateRef = new HuffmanScanDecoder.BitState[]{this.bitState};
      boolean failed;
      if(!this.decodeHuffman(table, symbolRef, stateRef)) {
         failed = true;
      } else {
         failed = false;
      }

      int size = symbolRef[0];
      stateRef[0].copyTo(this.bitState);
      // Returns false when the Huffman decode failed or the size exceeds 16 bits, leaving result
      // unchanged.
      if(failed || size > 16) {
         return false;
      } else {
         // A size of 0 yields value 0 with no extra bits. Otherwise size bits are read and
         // sign-extended; for example, size 2 with bits 01 gives -2.
         int value = size;
         if(size != 0) {
            stateRef[0] = this.bitState;
            if(!this.ensureBits(size, stateRef)) {
               failed = true;
            } else {
               failed = false;
            }

            stateRef[0].copyTo(this.bitState);
            if(failed) {
               return false;
            }

            stateRef[0] = this.bitState;
            int bits = readBits(size, stateRef);
            stateRef[0].copyTo(this.bitState);
            value = extendBits(bits, size);
         }

         result[0] = (short)value;
         return true;
      }
   }

   @Override
   public int decodeScan(short[][] blocks) {
      throw new UnsupportedFormatException();
   }

   @Override
   public void reset() {
      int componentCount = this.state.getScanInfo().getBitDepth();

      for(int component = 0; component < componentCount; ++component) {
         int componentIndex = this.getState().getScanInfo().getScanComponents()[component];
         FrameHeader frameComponent = this.state.getMode().getComponents()[componentIndex];
         HashDictionary.ValueCollection.ValueEnumerator<Integer, HuffmanTable> tables = this.state.getTables().values().getEnumerator();

         try {
            while(tables.hasNext()) {
               HuffmanTable table = tables.next();
               // Takes the first table whose id equals the selector, whatever its class, and
               // stores it in that selector's slot.
               if((table.getId() & 255) == (frameComponent.getHighSelector() & 255)) {
                  this.dcTables[frameComponent.getHighSelector() & 255] = table;
                  break;
               }
            }
         } finally {
            if(ValueConverter.isIteratorOf(tables, Disposable.class)) {
               tables.dispose();
            }

         }
      }

      this.bitState = new HuffmanScanDecoder.BitState();
   }

   public boolean decodeDc(short[] result) {
      // Always uses the frame's first component, not the scan's.
      FrameHeader frameComponent = this.state.getMode().getComponents()[0];
      HuffmanTable table = this.dcTables[frameComponent.getHighSelector() & 255];
      return this.decodeValue(result, table);
   }

   public boolean decodeAll(short[] results) {
      ScanHeader scan = this.state.getScanInfo();
      int componentCount = scan.getBitDepth();

      // Fills results in scan order. On a failure it returns false at once, and the values already
      // written stay in results.
      for(int component = 0; component < componentCount; ++component) {
         int componentIndex = scan.getScanComponents()[component];
         FrameHeader frameComponent = this.state.getMode().getComponents()[componentIndex];
         short[] valueRef = new short[]{0};
         boolean failed;
         if(!this.decodeValue(valueRef, this.dcTables[frameComponent.getHighSelector() & 255])) {
            failed = true;
         } else {
            failed = false;
         }

         short value = valueRef[0];
         if(failed) {
            return false;
         }

         results[component] = value;
      }

      return true;
   }
}
