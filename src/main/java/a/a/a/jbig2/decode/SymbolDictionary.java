/*
 * Decodes a symbol dictionary segment into a table of bitmaps. The table holds the symbols
 * exported by referred dictionaries, followed by newly decoded ones, and a chosen subset of it is
 * exported. parseData first reads the flag word and the context bytes, counts the imported
 * symbols, and then either selects Huffman tables or resets the arithmetic decoder. New symbols
 * are decoded in height classes, each class being a run of widths ended by an out-of-band code.
 * Each symbol comes from the generic, refinement or text region decoders, or, in plain Huffman
 * mode, from slicing one collective bitmap by width. Run lengths then choose the exported symbols,
 * and only those remain for getSymbol and for dictionaries that import from this one.
 */
package a.a.a.jbig2.decode;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.SystemException2;
import app.value.ValueConverter;

class SymbolDictionary extends RegionDecoder {
   private int contextUsed;
   private boolean refinementFlag;
   private int dhSelection;
   private boolean extendedTemplate;
   private int tableSelectionA;
   private int tableSelectionB;
   private int tableSelectionC;
   private int tableSelectionD;
   private int exportedCount;
   private int newSymbolCount;
   /**
    * Holds all imported and new symbols during parsing, then only the exported ones.
    */
   private Jbig2Bitmap[] symbols;
   private HuffmanTable heightClassTable = null;
   private HuffmanTable deltaWidthTable = null;
   private HuffmanTable bitmapSizeTable = null;
   private HuffmanTable aggregateTable = null;
   /**
    * These initializers run after the superclass constructor has already called parseData. Once
    * parsing ends, they therefore reset contextA, contextB, the table fields and the refinement
    * fields to their initial values. symbols and the counts have no initializers and keep their
    * parsed values.
    */
   private byte[] contextA = new byte[] { 0, 0, 0, 0};
   private byte[] contextB = new byte[] { 0, 0, 0, 0};
   private byte[] refinementContextA = null;
   private byte[] refinementContextB = null;

   SymbolDictionary(RegionDecoder.SegmentHeader s) {
      super(s);
   }

   @Override
   protected final void parseData() {
      super.parseData();
      // Needed because parseData runs from the superclass constructor, before the initializers
      // above, so both arrays are still null here.
      if(this.contextA == null) {
         this.contextA = new byte[] { 0, 0, 0, 0};
      }

      if(this.contextB == null) {
         this.contextB = new byte[] { 0, 0, 0, 0};
      }

      this.stream.checkEnd();
      // The flag word is laid out as decoded below: bit 0 coding, bit 1 refinement, bits 2-3
      // height-class table, bits 4-5 width table, bit 6 size table, bit 7 aggregate table, bit 8
      // extended template, bits 10-11 template, and bit 12 refinement template.
      this.flags = (short)this.stream.readBits(2);
      this.dhSelection = this.flags >> 10 & 3;
      this.contextUsed = this.flags >> 12 & 1;
      this.refinementFlag = (this.flags >> 1 & 1) != 0;
      this.extendedTemplate = (this.flags >> 8 & 1) != 0;
      this.tableSelectionA = this.flags >> 4 & 3;
      this.tableSelectionB = this.flags >> 2 & 3;
      this.tableSelectionC = this.flags >> 6 & 1;
      this.tableSelectionD = this.flags >> 7 & 1;
      if(this.getArithmeticFlag() != 0) {
         // Template 0 carries four pairs of context bytes and the other templates carry one pair.
         // Bytes are split alternately, so eight bytes b0..b7 give contextA {b0,b2,b4,b6} and
         // contextB {b1,b3,b5,b7}. Two bytes fill only index 0 and leave the rest at zero.
         int count = this.dhSelection != 0?2:8;
         byte[] bytes = new byte[count];
         this.stream.readFully(bytes, count);

         for(int k = 0; k < count / 2; ++k) {
            this.contextA[k] = bytes[k << 1];
            this.contextB[k] = bytes[(k << 1) + 1];
         }
      }

      if(this.contextUsed == 0 && this.refinementFlag) {
         // Only for refinement template 0: bytes b0..b3 become refinementContextA {b0,b2} and
         // refinementContextB {b1,b3}.
         byte[] bytes = this.stream.readBytes(4);
         this.refinementContextA = new byte[2];
         this.refinementContextB = new byte[2];
         int s1 = 0;

         for(int k = 0; k < 2; ++k) {
            this.refinementContextA[k] = bytes[s1++];
            this.refinementContextB[k] = bytes[s1++];
         }
      }

      this.exportedCount = this.stream.readBits(4);
      this.newSymbolCount = this.stream.readBits(4);
      if(this.exportedCount < 0 || this.newSymbolCount < 0) {
         throw new FaxCodecException("Invalid symbol count");
      }

      int importedCount = 0;

      // The imported symbols are the exported symbols of every referred symbol dictionary; summing
      // as long rejects totals above Integer.MAX_VALUE.
      for(int n = 0; n < this.getReferredSegments().length; ++n) {
         RegionDecoder p = ValueConverter.<RegionDecoder>coerceTo(this.stream.findSegment(this.getReferredSegments()[n]), RegionDecoder.class);
         if(p instanceof SymbolDictionary) {
            long sum = (long)importedCount + (long)ValueConverter.<SymbolDictionary>coerceTo(p, SymbolDictionary.class).exportedCount;
            if(sum > Integer.MAX_VALUE) {
               throw new FaxCodecException("Invalid symbol count");
            }

            importedCount = (int)sum;
         }
      }

      // The exported symbols can only come from the imported symbols plus the new ones.
      if((long)importedCount + (long)this.newSymbolCount > Integer.MAX_VALUE || this.exportedCount > importedCount + this.newSymbolCount) {
         throw new FaxCodecException("Invalid symbol count");
      }

      // number of bits needed to address every symbol
      int range = 1;
      int codeLength = 0;
      // Finds the smallest n with 2^n at least the total: 5 symbols give 3, and one symbol or none
      // gives 0.
      while(range < importedCount + this.newSymbolCount) {
         range <<= 1;
         ++codeLength;
      }

      // Imported symbols fill the front in referral order, and new symbol i goes to importedCount
      // + i.
      this.symbols = new Jbig2Bitmap[this.newSymbolCount + importedCount];
      int pos = 0;

      for(int n = 0; n < this.getReferredSegments().length; ++n) {
         RegionDecoder p = ValueConverter.<RegionDecoder>coerceTo(this.stream.findSegment(this.getReferredSegments()[n]), RegionDecoder.class);
         if(p instanceof SymbolDictionary) {
            SymbolDictionary p2 = ValueConverter.<SymbolDictionary>coerceTo(p, SymbolDictionary.class);

            for(int k = 0; k < p2.exportedCount; ++k) {
               this.symbols[pos++] = p2.symbols[k];
            }
         }
      }

      // Custom tables are taken from getCodeTable in a fixed order: height class, delta width,
      // bitmap size, aggregate. tableIndex counts only the selections that are custom, so with a
      // custom height table, a standard width table and a custom size table, height uses table 0
      // and size uses table 1. Selection values 2 and 3 both mean custom.
      if(this.getArithmeticFlag() == 0) {
         int tableIndex;
         if(this.tableSelectionB == 0) {
            this.heightClassTable = HuffmanTable.STANDARD_TABLE_B4;
            tableIndex = 0;
         } else if(this.tableSelectionB == 1) {
            this.heightClassTable = HuffmanTable.STANDARD_TABLE_B5;
            tableIndex = 0;
         } else {
            this.heightClassTable = this.getCodeTable(0);
            tableIndex = 1;
         }

         if(this.tableSelectionA == 0) {
            this.deltaWidthTable = HuffmanTable.STANDARD_TABLE_B2;
         } else if(this.tableSelectionA == 1) {
            this.deltaWidthTable = HuffmanTable.STANDARD_TABLE_B3;
         } else {
            this.deltaWidthTable = this.getCodeTable(tableIndex);
            ++tableIndex;
         }

         if(this.tableSelectionC == 0) {
            this.bitmapSizeTable = HuffmanTable.STANDARD_TABLE_B1;
         } else {
            this.bitmapSizeTable = this.getCodeTable(tableIndex);
            ++tableIndex;
         }

         if(this.tableSelectionD == 0) {
            this.aggregateTable = HuffmanTable.STANDARD_TABLE_B1;
         } else {
            this.aggregateTable = this.getCodeTable(tableIndex);
         }
      }

      // Huffman mode starts from a reset bit reader. Arithmetic mode first resets the contexts,
      // sized by codeLength for symbol IDs, and initializes the decoder before any value is read.
      if(this.getArithmeticFlag() == 0) {
         this.stream.getBitReader().reset();
      } else {
         boolean useExtendedTemplate = this.extendedTemplate;
         this.stream.setWidthTable(this.dhSelection, null);
         this.stream.resetContexts(codeLength);
         this.stream.getArithDecoder().initDecoder();
      }

      if(this.refinementFlag) {
         boolean useExtendedTemplate = this.extendedTemplate;
         this.stream.setHeightTable(this.contextUsed, null);
      }

      // Widths are kept only when a height class is decoded as one collective bitmap and sliced
      // afterwards.
      long[] widths = null;
      if(this.getArithmeticFlag() == 0 && !this.refinementFlag) {
         widths = new long[this.newSymbolCount];
      }

      int deltaHeight = 0;
      int deltaWidth = 0;
      int bitmapSize = 0;
      long height = 0L;
      int next;
      // Each outer pass decodes one height class: first marks the class's first new symbol, and
      // next advances over the symbols decoded in it.
      for(int first = 0; first < this.newSymbolCount; first = next) {
         if(this.getArithmeticFlag() == 0) {
            int[] value = new int[] {deltaHeight};
            this.stream.getBitReader().decode(this.heightClassTable, value);
            deltaHeight = value[0];
         } else {
            int[] value = new int[] {deltaHeight};
            this.stream.getArithDecoder().decodeIntValue(value, this.stream.contextB);
            deltaHeight = value[0];
            // A negative delta must leave the height above zero: a height of 5 with dh -5 is
            // rejected.
            if(deltaHeight < 0 && (long)(-deltaHeight) >= (height & 4294967295L)) {
               throw new SystemException2(StringUtil.concat("Error in data (wrong delta height parameter: dh = ", Integer.valueOf(deltaHeight), ")"));
            }
         }

         // Height accumulates across classes and is treated as an unsigned 32-bit value.
         height = (height & 4294967295L) + (long)deltaHeight;
         int aggregateCount = 0;
         long width = 0L;
         long totalWidth = 0L;
         next = first;

         // Each pass decodes one delta width; an out-of-band value ends the height class.
         while(true) {
            if(this.getArithmeticFlag() == 0) {
               int[] value = new int[] {deltaWidth};
               boolean outOfBand = !this.stream.getBitReader().decode(this.deltaWidthTable, value);
               deltaWidth = value[0];
               if(outOfBand) {
                  break;
               }
            } else {
               int[] value = new int[] {deltaWidth};
               boolean outOfBand = !this.stream.getArithDecoder().decodeIntValue(value, this.stream.contextD);
               deltaWidth = value[0];
               if(outOfBand) {
                  break;
               }

               // The same rule applies as for height: width 4 with dw -4 is rejected.
               if(deltaWidth < 0 && (long)(-deltaWidth) >= (width & 4294967295L)) {
                  throw new SystemException2(StringUtil.concat("Error in data (wrong delta width parameter dw = ", Integer.valueOf(deltaWidth), ")"));
               }
            }

            width = (deltaWidth & 4294967295L) + (width & 4294967295L);
            // Stops a class from producing more symbols than declared before anything is stored.
            if(next >= this.newSymbolCount) {
               throw new FaxCodecException("Invalid symbol count");
            }
            // Huffman without refinement only records widths here; the bitmaps come after the
            // class ends.
            if(this.getArithmeticFlag() == 0 && !this.refinementFlag) {
               widths[next] = width;
               totalWidth = (totalWidth & 4294967295L) + (width & 4294967295L);
            } else if(this.refinementFlag) {
               if(this.getArithmeticFlag() == 0) {
                  int[] value = new int[] {aggregateCount};
                  boolean decoded = this.stream.getBitReader().decode(this.aggregateTable, value);
                  aggregateCount = value[0];
                  if(!decoded) {
                     break;
                  }
               } else {
                  int[] value = new int[] {aggregateCount};
                  boolean outOfBand = !this.stream.getArithDecoder().decodeIntValue(value, this.stream.contextA);
                  aggregateCount = value[0];
                  if(outOfBand) {
                     break;
                  }
               }

               // An aggregate count of 1 refines a single existing symbol, offset by refDx and
               // refDy. Any other count builds the symbol as a text region of that many instances
               // drawn from the symbols decoded so far.
               if(aggregateCount == 1) {
                  if(this.getArithmeticFlag() == 0) {
                     // The symbol ID, the offsets and the size are read with the Huffman bit
                     // reader. The reader is then reset and the arithmetic decoder started, before
                     // decodeRefinement reads from the same stream.
                     long symbolId = this.stream.getBitReader().readBits(codeLength);
                     Jbig2Bitmap reference = this.symbols[(int)symbolId];
                     int[] refDx = new int[] {0};
                     this.stream.getBitReader().decode(HuffmanTable.STANDARD_TABLE_B15, refDx);
                     int[] refDy = new int[] {0};
                     this.stream.getBitReader().decode(HuffmanTable.STANDARD_TABLE_B15, refDy);
                     int[] size = new int[] {bitmapSize};
                     this.stream.getBitReader().decode(HuffmanTable.STANDARD_TABLE_B1, size);
                     bitmapSize = size[0];
                     this.stream.getBitReader().reset();
                     this.stream.getArithDecoder().initDecoder();
                     this.symbols[importedCount + next] = RefinementRegion.decodeRefinement(this.stream, (int)width, (int)height, this.contextUsed, reference, refDx[0], refDy[0], false, this.refinementContextA, this.refinementContextB);
                  } else {
                     long symbolId = this.stream.getArithDecoder().decodeBits(codeLength, this.stream.contextG);
                     // The ID must index a symbol already in the table: IDs are codeLength bits
                     // wide and can exceed the count, since 3 bits for 5 symbols also allow 5 to
                     // 7.
                     if(symbolId < 0L || symbolId >= (long)this.symbols.length) {
                        throw new FaxCodecException("Invalid symbol index");
                     }
                     Jbig2Bitmap reference = this.symbols[(int)symbolId];
                     int[] value = new int[] {0};
                     this.stream.getArithDecoder().decodeIntValue(value, this.stream.contextK);
                     int refDx = value[0];
                     int[] value1 = new int[] {0};
                     this.stream.getArithDecoder().decodeIntValue(value1, this.stream.contextL);
                     int refDy = value1[0];
                     this.symbols[importedCount + next] = RefinementRegion.decodeRefinement(this.stream, (int)width, (int)height, this.contextUsed, reference, refDx, refDy, false, this.refinementContextA, this.refinementContextB);
                  }
               } else {
                  int symbolIndex;
                  this.symbols[symbolIndex = importedCount + next] = TextRegionSegment.decodeRegion(this.stream, (int)width, (int)height, this.getArithmeticFlag(), aggregateCount, 0, false, true, false, 1, codeLength, this.symbols, symbolIndex, 0, 0, this.contextUsed, this.refinementContextA, this.refinementContextB, new TextRegionSegment.HuffmanTableSet());
               }
            } else {
               // Each symbol is decoded as its own generic region, using the template and the
               // context bytes read above.
               this.symbols[importedCount + next] = GenericRegionDecoder.decodeBitmap(this.stream, false, (int)width, (int)height, this.dhSelection, false, false, null, this.contextA, this.contextB, 0);
            }

            ++next;
         }

         // A bitmap size of 0 means the class is stored uncompressed, with rows padded to whole
         // bytes: a total width of 20 and a height of 3 give 3 * 3 = 9 bytes. Otherwise bitmapSize
         // bytes are decoded as one generic region of totalWidth by height.
         if(this.getArithmeticFlag() == 0 && !this.refinementFlag) {
            int[] value = new int[] {bitmapSize};
            this.stream.getBitReader().decode(this.bitmapSizeTable, value);
            bitmapSize = value[0];
            this.stream.getBitReader().reset();
            Jbig2Bitmap collective;
            if(bitmapSize == 0) {
               // uncompressed collective bitmap of the height class
               collective = new Jbig2Bitmap((int)totalWidth, (int)height);
               bitmapSize = ((int)((totalWidth & 4294967295L) + 7L) >> 3) * (int)height;
               byte[] target = collective.getData();
               byte[] source = this.stream.readBytes(bitmapSize);

               for(int k = 0; k < bitmapSize; ++k) {
                  target[k] = source[k];
               }
            } else {
               collective = GenericRegionDecoder.decodeBitmap(this.stream, true, (int)totalWidth, (int)height, 0, false, false, null, null, null, bitmapSize);
            }

            int offset = 0;

            // Slices the collective bitmap from left to right, so widths 4 and 7 give offsets 0
            // and 4. This also advances first up to next, as the outer loop requires.
            for(; first < next; ++first) {
               this.symbols[importedCount + first] = collective.subBitmap(offset, 0, (int)widths[first], (int)height);
               offset += (int)widths[first];
            }
         }
      }

      Jbig2Bitmap[] exported = new Jbig2Bitmap[this.exportedCount];
      int runLength = 0;
      boolean exporting = false;
      int index = 0;
      int count = 0;

      // alternating runs of skipped and exported symbols
      while(index < this.newSymbolCount + importedCount) {
         // Runs start with a skip: over 5 symbols, runs of 2 and 3 skip symbols 0-1 and export
         // symbols 2-4.
         if(this.getArithmeticFlag() == 0) {
            int[] value = new int[] {runLength};
            this.stream.getBitReader().decode(HuffmanTable.STANDARD_TABLE_B1, value);
            runLength = value[0];
         } else {
            int[] value = new int[] {runLength};
            this.stream.getArithDecoder().decodeIntValue(value, this.stream.contextE);
            runLength = value[0];
         }

         if(runLength < 0) {
            throw new FaxCodecException("Invalid export run length");
         }

         if(exporting) {
            // An export run must fit both the export array and the symbol table. Skip runs are
            // only added, and the loop ends once index reaches the total.
            if((long)count + (long)runLength > (long)exported.length || (long)index + (long)runLength > (long)this.symbols.length) {
               throw new FaxCodecException("Invalid export run length");
            }

            for(int k = 0; k < runLength; ++k) {
               exported[count++] = this.symbols[index++];
            }
         } else {
            index += runLength;
         }

         exporting = !exporting;
      }

      // From here on, symbols holds only the exported symbols, so getSymbol and importing
      // dictionaries index into that list.
      this.symbols = exported;
   }

   final int getExportedCount() {
      return this.exportedCount;
   }

   /**
    * The index is into the exported symbols and is valid below getExportedCount once parsing has
    * finished.
    */
   final Jbig2Bitmap getSymbol(int i) {
      return this.symbols[i];
   }
}
