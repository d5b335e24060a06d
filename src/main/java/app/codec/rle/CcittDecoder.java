/*
 * Decodes CCITT fax-compressed TIFF image data (compression 2, 3 or 4) into int pixel buffers and
 * passes them to a RowWriter. decodeStrip picks a StripProcessor for plain strips or a
 * DirectDecoder for tiled images and hands it to Interlace.processWithMode. The processor's
 * constructor chooses a row decoder by compression type. Each row decoder fills a shared
 * RunDecoder (codingState) from a shared StreamReader. The two-dimensional modes use the previous
 * row's run list as their reference line, so rows must be decoded in order. Decode errors go
 * through CodingBase.handleError, which throws or moves the run state on, depending on the
 * ContentState mode.
 */
package app.codec.rle;

import app.chart.settings.ImageFileDirectory;
import app.codec.bitstream.DecodeResult;
import app.codec.bitstream.RunDecoder;
import app.codec.bitstream.Slot;
import app.codec.bitstream.StreamReader;
import app.convert.ArgumentException;
import app.error.FormatException;
import app.fax.tasks.BitFlags;
import app.geometry.util.Interlace;
import app.geometry.util.ItemProcessor;
import app.geometry.util.NamedFlag;
import app.image.tiff.color.StripDecoder;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;
import a.a.a.x5.tags.CompressionTag;
import app.tiff.fax.tables.FaxCodeTables;
import a.a.a.x5.b.a.array.StringUtils2;
import codec.primitives.PrimitiveReader;
import image.tile.ImageTileAssembler;
import image.tile.TileDecoder;

public class CcittDecoder extends StripDecoder {
   /**
    * Supplies the error mode and the style ARGB value that every row decoder reads in CodingBase;
    * it may be null, in which case errors throw.
    */
   private final ContentState params;

   public CcittDecoder(ImageFileDirectory directory, int index, int count, ContentState params) {
      super(directory, index, count);
      this.params = params;
   }

   @Override
   public void decodeStrip(PrimitiveReader reader, IntRect rect, RowWriter writer) {
      ItemProcessor processor;
      IntRect tmp;
      if(this.hasPrimaries) {
         // In the tiled case the processor gets a rectangle at the origin, one tile wide
         // (xPrimaryIndex) and one tile high (yPrimaryIndex), instead of the requested rect.
         tmp = new IntRect(0, 0, this.xPrimaryIndex, this.yPrimaryIndex);
         processor = new CcittDecoder.DirectDecoder(this, reader, writer, tmp);
      } else {
         tmp = rect;
         processor = new CcittDecoder.StripProcessor(this, reader, writer, tmp);
      }

      Interlace.processWithMode(rect, processor, this.params);
   }

   // Decodes a tiled image one tile at a time.
   static final class DirectDecoder extends CcittDecoder.StripProcessor implements TileDecoder {
      /**
       * Kept as a typed reference so the tile methods can read the owner's tile size and options.
       */
      private final CcittDecoder owner;

      public DirectDecoder(CcittDecoder owner, PrimitiveReader reader, RowWriter writer, IntRect rect) {
         super(owner, reader, writer, rect);
         this.owner = owner;
      }

      @Override
      public final int[] decodeTile(int offset, int column, int row, IntRect rect) {
         RunDecoder runDecoder = new RunDecoder(rect, this.owner.xPrimaryIndex, 0, this.owner.getOptions().getPhotometricInterpretation() == 0);
         // setCodingState is overridden by the mixed and Group 4 decoders to rebind their
         // two-dimensional helper as well; Group 4 also resets its reference line to one all-white
         // run.
         this.decoder.setCodingState(runDecoder);
         this.decoder.skipBits(offset);
         return this.decoder.decodeBuffer(rect);
      }

      @Override
      public final void process(IntRect rect) {
         // The assembler receives this object as its TileDecoder, so it calls back into decodeTile
         // for each tile it needs inside rect.
         ImageTileAssembler assembler = new ImageTileAssembler(this.owner.getDefaultRed(), this.owner.xPrimaryIndex, this.owner.yPrimaryIndex, this.writer);
         assembler.decodeRegion(rect, this);
      }
   }

   static class StripProcessor implements ItemProcessor {
      protected final CcittDecoder.StripProcessor.RowDecoderBase decoder;
      protected final RowWriter writer;
      private final ContentState params;

      public StripProcessor(CcittDecoder owner, PrimitiveReader reader, RowWriter writer, IntRect rect) {
         this.writer = writer;
         // Rows are one tile wide when the image is tiled, otherwise getDefaultRed wide.
         int width = owner.hasPrimaries ? owner.xPrimaryIndex : owner.getDefaultRed();
         int mode = owner.getPixelStride();
         ImageFileDirectory directory = owner.getOptions();
         StreamReader bitReader = new StreamReader(reader, directory, owner.getDefaultGreen(), owner.redPrimaries, owner.whitePoint, mode);
         // The strip index chosen for the rectangle's first row seeds the RunDecoder.
         int strip = bitReader.selectStrip(rect.y());
         // Unlike decodeTile, the flag here is set for every photometric interpretation except 1.
         RunDecoder runDecoder = new RunDecoder(rect, owner.getDefaultRed(), strip, directory.getPhotometricInterpretation() != 1);
         this.params = owner.params;
         int compression = owner.getOptions().getCompression();
         RowDecoderBase selected;
         // TIFF compression values: 2 is Modified Huffman with byte-aligned rows, 3 is T.4 (Group
         // 3) and 4 is T.6 (Group 4); any other value is rejected below.
         if(compression == 2) {
            selected = new ModifiedHuffmanDecoder(width, bitReader, runDecoder, this.params, rect);
         } else if(compression == 3) {
            long options = directory.getT4Options();
            // T4Options bit 1 marks uncompressed mode, which is refused. Bit 0 marks
            // two-dimensional coding, which selects the mixed one- and two-dimensional decoder.
            if((options & 2L) == 2L) {
               throw new FormatException("Uncompressed mode is not supported for CcittFax3.");
            }

            if((options & 1L) == 1L) {
               selected = new Group3MixedDecoder(width, bitReader, runDecoder, this.params, rect);
            } else {
               selected = new Group3OneDimDecoder(width, bitReader, runDecoder, this.params, rect);
            }
         } else if(compression == 4) {
            selected = new Group4Decoder(width, bitReader, runDecoder, this.params, rect);
         } else {
            String compressionName = BitFlags.nameOf(CompressionTag.class, owner.getOptions().getCompression());
            throw new FormatException(StringUtils2.concatStrings("The compression ", compressionName, " is not supported"));
         }

         this.decoder = selected;
      }

      @Override
      public void process(IntRect rect) {
         // The whole rectangle is decoded into one buffer first. Interlace then passes
         // sub-rectangles to BufferedRowWriter, which slices rows out of that buffer.
         int[] data = this.decoder.decodeBuffer(rect.copy());
         BufferedRowWriter rowWriter = new BufferedRowWriter(data, this.writer, rect);
         Interlace.processWithMode(rect, rowWriter, this.params);
      }

      static final class TwoDimRowDecoder extends CodingBase {
         /**
          * Reference line as alternating run lengths, starting with white; {lineWidth, 0} is one
          * white run covering the row.
          */
         private int[] changes;
         private int changeIndex;
         /**
          * refPos is the reference-line position reached by summing changes up to changeIndex;
          * codingPos is the column decoded so far in the current row.
          */
         private int refPos;
         private int codingPos;
         private final int lineWidth;

         public TwoDimRowDecoder(RunDecoder runDecoder, int lineWidth, StreamReader reader, ContentState params) {
            super(reader, runDecoder, params);
            this.lineWidth = lineWidth;
         }

         // Reads one run (make-up codes followed by a terminating code); false when the row ended or failed.
         private boolean decodeRunCodes(int bitCount) {
            // The table follows the current colour: index 1 reads black codes, anything else
            // white.
            int[] table = FaxCodeTables.getWhiteTable();
            if(this.codingState.getIndex() == 1) {
               table = FaxCodeTables.getBlackTable();
            }

            boolean found = true;
            int run = 0;
            boolean done = false;
            while(!done) {
               DecodeResult scan = this.bitReader.readBits(bitCount, true);
               int value = scan.value;
               int kind = scan.kind;
               // A non-positive code value or a non-zero kind counts as a read failure. The row is
               // then ended by pushing codingPos to lineWidth.
               if(value <= 0 || kind != 0) {
                  this.reportError(scan.label);
                  this.codingPos = this.lineWidth;
                  return false;
               }

               // The slot's subtype low byte is the code length in bits, consumed before acting on
               // the code.
               Slot slot = Slot.fromTable(table, value);
               this.bitReader.skipBits(slot.getSubType() & 255);
               byte code = slot.getKind();
               if(code == 0) {
                  this.reportError("EOL has been found");
                  this.codingPos = this.lineWidth;
                  found = false;
               } else {
                  switch(code) {
                  case 7:
                  case 8:
                     // Kinds 7 and 8 finish the run. Make-up values already summed are added, so
                     // make-up 64 followed by terminating 5 advances codingState and codingPos by
                     // 69 and flips colour once.
                     run += slot.getValue();
                     this.codingState.advanceRun(run);
                     this.codingState.advance();
                     this.codingPos += run;
                     break;
                  case 9:
                  case 10:
                  case 11:
                     // Kinds 9 to 11 add to the run and keep reading codes of the same colour.
                     run += slot.getValue();
                     continue;
                  case 12:
                     this.reportError("EOL has been found");
                     this.codingPos = this.lineWidth;
                     found = false;
                     break;
                  default:
                     continue;
                  }
               }

               done = true;
            }

            return found;
         }

         /**
          * offset is the vertical delta: 0 for V0, positive for right shifts, negative for left
          * shifts. reference starts as the next change position on the reference line (b1).
          */
         private void decodeVerticalCode(int offset) {
            int reference = this.refPos;
            int index = this.changeIndex;
            int[] changeList = this.changes;
            if(index < changeList.length) {
               reference += changeList[index];
            }

            // Past the row start, b1 must lie beyond codingPos. It is moved two runs at a time so
            // it keeps the same colour parity.
            if(this.codingPos > 0 || reference + offset < 0) {
               for(int step = 1; index + step + 1 < this.changes.length && (reference <= this.codingPos || reference + offset <= this.codingPos); step += 2) {
                  reference = reference + this.changes[step + index] + this.changes[index + step + 1];
               }
            }

            // Example: refPos 0, changes {10, 5, ...}, changeIndex 0, codingPos 0, offset 1.
            // reference is 10, target 11, run 11 and codingPos becomes 11. refPos then steps to 10
            // and stops, because 10 + 5 exceeds 11.
            int target = reference + offset;
            int run = target - this.codingPos;
            // A non-positive run is only accepted before the first change, where a zero-length
            // leading white run is legal.
            if(run <= 0 && this.changeIndex > 0) {
               this.reportError("Vertical code is incorrect.");
               this.codingPos = this.lineWidth;
            } else {
               this.codingState.advanceRun(run);
               this.codingState.advance();
               this.codingPos = target;
               int currentRef = this.refPos;
               // If the reference position already lies past the new coding position, it steps
               // back one change; at index 0 there is nothing to step back to, so the row is
               // ended.
               if(currentRef > target) {
                  int current = this.changeIndex;
                  if(current == 0) {
                     this.reportError("Cannot adjust reference position backwards. No more changes exist.");
                     this.codingPos = this.lineWidth;
                  } else {
                     this.changeIndex = current - 1;
                     this.refPos = currentRef - this.changes[this.changeIndex];
                  }
               } else {
                  int current = this.changeIndex;
                  int[] list = this.changes;
                  if(current < list.length) {
                     this.changeIndex = current + 1;
                     int change = list[current];

                     // Moves refPos forward one change, then keeps taking pairs of changes while
                     // the pair ends at or before codingPos and stays inside the row.
                     while(true) {
                        this.refPos = currentRef + change;
                        int next = this.refPos;
                        if(next >= this.lineWidth) {
                           return;
                        }

                        current = this.changeIndex;
                        list = this.changes;
                        if(current >= list.length - 1 || list[current] + next > this.codingPos) {
                           return;
                        }

                        int following = current + 1;
                        this.changeIndex = following;
                        currentRef = next + list[current];
                        this.refPos = currentRef;
                        this.changeIndex = following + 1;
                        change = list[following];
                     }
                  }
               }
            }

         }

         /**
          * Reads 7-bit mode codes until codingPos reaches lineWidth. The reference line must have
          * been set with setReferenceLine first. Every error path sets codingPos to lineWidth,
          * which ends the loop.
          */
         public final void decodeRowTwoDim() {
            if(this.changes == null) {
               this.reportError("Cannot perform 2d decoding. Missing changes from previous row.");
               this.codingPos = this.lineWidth;
            } else {
               while(true) {
                  if(this.codingPos >= this.lineWidth) {
                     return;
                  }

                  DecodeResult scan = this.bitReader.readBits(7, true);
                  // Kind 2 is a read failure. A non-zero extra value picks the recovery mode
                  // directly; zero falls back to the configured error mode through reportError.
                  if(scan.kind == 2) {
                     int recovery = scan.extra;
                     String label = scan.label;
                     if(recovery != 0) {
                        this.handleError(recovery, label);
                        this.codingPos = this.lineWidth;
                        return;
                     }

                     this.reportError(label);
                     this.codingPos = this.lineWidth;
                  } else {
                     Slot slot = Slot.fromTable(FaxCodeTables.getTwoDimTable(), scan.value);
                     this.bitReader.skipBits(slot.getSubType() & 255);
                     byte mode = slot.getKind();
                     if(mode != 1) {
                        if(mode != 2) {
                           // vertical modes and end of line
                           if(mode != 3) {
                              if(mode != 4) {
                                 if(mode != 5) {
                                    // Mode 12 extends the current run to the end of the row
                                    // without flipping colour; other unknown modes are ignored.
                                    if(mode == 12) {
                                       int remaining = this.lineWidth - this.codingPos;
                                       if(remaining > 0) {
                                          this.codingState.advanceRun(remaining);
                                          this.codingPos += remaining;
                                       }
                                    }
                                    continue;
                                 }

                                 // Mode 5 is the left-shift vertical code, so the slot value is
                                 // negated.
                                 this.decodeVerticalCode(-slot.getValue());
                                 continue;
                              }

                              this.decodeVerticalCode(slot.getValue());
                              continue;
                           }

                           this.decodeVerticalCode(0);
                           continue;
                        }

                        // horizontal mode: two runs, starting with the current colour
                        int first = 12;
                        int second = 13;
                        // White (index 0) reads the first run with 12 bits and the black one with
                        // 13; when the row is currently black, the order swaps.
                        if(this.codingState.getIndex() != 0) {
                           first = 13;
                           second = 12;
                        }

                        // After both runs, refPos advances over change pairs that end at or before
                        // codingPos, so the next b1 lies beyond the new position.
                        if(this.decodeRunCodes(first) && this.decodeRunCodes(second)) {
                           while(true) {
                              int index = this.changeIndex;
                              int[] list = this.changes;
                              if(index >= list.length - 1) {
                                 break;
                              }

                              int reference = this.refPos;
                              if(list[index] + reference > this.codingPos) {
                                 break;
                              }

                              int next = index + 1;
                              this.changeIndex = next;
                              int moved = this.refPos = reference + list[index];
                              this.changeIndex = next + 1;
                              this.refPos = moved + list[next];
                           }
                        }
                     } else {
                        // pass mode
                        int updated;
                        int index = this.changeIndex;
                        int[] list = this.changes;
                        // Pass mode needs two more changes (b1 and b2). The coding position jumps
                        // to b2 without a colour flip, because advance is not called; refPos ends
                        // at b2 too.
                        if(index + 1 >= list.length) {
                           this.reportError("Cannot do pass. There is no more changes exist.");
                           updated = this.lineWidth;
                        } else {
                           int reference = this.refPos;
                           int next = index + 1;
                           this.changeIndex = next;
                           int moved = this.refPos = reference + list[index];
                           this.changeIndex = next + 1;
                           this.refPos = moved + list[next];
                           int run = this.refPos - this.codingPos;
                           this.codingState.advanceRun(run);
                           updated = this.codingPos + run;
                        }

                        this.codingPos = updated;
                     }
                  }
               }
            }
         }

         /**
          * Restarts the row at column 0 against a new reference line. A null list makes the next
          * decodeRowTwoDim report an error.
          */
         public final void setReferenceLine(int[] changes) {
            this.changes = changes;
            this.changeIndex = 0;
            this.refPos = 0;
            this.codingPos = 0;
         }
      }

      /**
       * Every row must start with an EOL, read whenever the current run is empty. When reportError
       * returns instead of throwing, the loop retries from the same state.
       */
      public static class Group3OneDimDecoder extends OneDimDecoderBase {
         public Group3OneDimDecoder(int columns, StreamReader reader, RunDecoder runDecoder, ContentState params, IntRect rect) {
            super(columns, reader, runDecoder, params, rect);
         }

         @Override
         protected final void decodeRows() {
            while(this.codingState.hasRoom()) {
               // A full row moves the state to the next line; tryReuseRow may then re-select the
               // strip.
               if(this.codingState.isRunFull()) {
                  this.codingState.nextLine();
                  this.tryReuseRow();
               }

               if(this.codingState.isRunEmpty()) {
                  NamedFlag eol = RowDecoderBase.readEol(this.bitReader);
                  if(!eol.enabled) {
                     this.reportError(eol.name);
                     continue;
                  }
               }

               this.decodeOneDimRun();
            }

         }
      }

      public static class Group3MixedDecoder extends OneDimDecoderBase {
         /**
          * History of the last completed row, kept as the reference for a following
          * two-dimensional row.
          */
         private int[] refLine;
         private final CcittDecoder.StripProcessor.TwoDimRowDecoder twoDimDecoder;
         private boolean twoDimensional;

         public Group3MixedDecoder(int columns, StreamReader reader, RunDecoder runDecoder, ContentState params, IntRect rect) {
            super(columns, reader, runDecoder, params, rect);
            // Both decoders share the same StreamReader and RunDecoder, so bits and output
            // positions stay in step between one- and two-dimensional rows.
            this.twoDimDecoder = new CcittDecoder.StripProcessor.TwoDimRowDecoder(runDecoder, columns, reader, params);
         }

         @Override
         public void setCodingState(RunDecoder runDecoder) {
            // Both decoders hold the RunDecoder, so a replacement has to be given to each of them.
            super.setCodingState(runDecoder);
            this.twoDimDecoder.setCodingState(runDecoder);
         }

         @Override
         protected final void decodeRows() {
            while(this.codingState.hasRoom()) {
               if(this.codingState.isRunFull()) {
                  this.refLine = this.codingState.getHistory();
                  this.codingState.nextLine();
                  // After a strip re-selection the old row is not a valid reference, so it is
                  // dropped.
                  if(this.tryReuseRow()) {
                     this.refLine = null;
                  }
               }

               if(this.codingState.isRunEmpty()) {
                  NamedFlag eol = RowDecoderBase.readEol(this.bitReader);
                  if(!eol.enabled) {
                     this.reportError(eol.name);
                     continue;
                  }

                  // the bit after the EOL selects the coding of the next row
                  DecodeResult scan = this.bitReader.readBits(1, true);
                  if(scan.kind != 0) {
                     this.reportError(scan.label);
                     continue;
                  }

                  // The tag bit is consumed with skipBits after it is read. A set bit routes the
                  // following rows to decodeOneDimRun; a clear bit loads refLine into the
                  // two-dimensional decoder and routes them to decodeRowTwoDim.
                  this.twoDimensional = scan.value != 0;
                  this.bitReader.skipBits(1);
                  if(!this.twoDimensional) {
                     this.twoDimDecoder.setReferenceLine(this.refLine);
                  }
               }

               if(this.twoDimensional) {
                  this.decodeOneDimRun();
                  continue;
               }

               this.twoDimDecoder.decodeRowTwoDim();
            }

         }
      }

      /**
       * Group 4 has no EOLs or tag bits: every row is two-dimensional against the row above. The
       * first row is coded against an imaginary all-white row.
       */
      public static class Group4Decoder extends RowDecoderBase {
         private final CcittDecoder.StripProcessor.TwoDimRowDecoder twoDimDecoder;
         private final int lineLength;

         public Group4Decoder(int lineLength, StreamReader reader, RunDecoder runDecoder, ContentState params, IntRect rect) {
            super(reader, runDecoder, params, rect);
            this.twoDimDecoder = new CcittDecoder.StripProcessor.TwoDimRowDecoder(runDecoder, lineLength, reader, params);
            this.twoDimDecoder.setReferenceLine(new int[]{lineLength, 0});
            this.lineLength = lineLength;
         }

         @Override
         public void setCodingState(RunDecoder runDecoder) {
            super.setCodingState(runDecoder);
            this.twoDimDecoder.setCodingState(runDecoder);
            // A new coding state starts a new image area, so the reference line goes back to one
            // white run of lineLength.
            this.twoDimDecoder.setReferenceLine(new int[]{this.lineLength, 0});
         }

         @Override
         protected final void decodeRows() {
            while(this.codingState.hasRoom()) {
               if(this.codingState.isRunFull()) {
                  // The finished row's history becomes the next reference line, unless the strip
                  // was re-selected; then an all-white line is used.
                  int[] changes = this.codingState.getHistory();
                  this.codingState.nextLine();
                  if(this.tryReuseRow()) {
                     changes = new int[]{this.lineLength, 0};
                  }

                  this.twoDimDecoder.setReferenceLine(changes);
               }

               this.twoDimDecoder.decodeRowTwoDim();
            }

         }
      }

      /**
       * Modified Huffman rows have no EOL codes, and each row starts on a byte boundary, so the
       * reader is aligned after every completed row.
       */
      public static class ModifiedHuffmanDecoder extends OneDimDecoderBase {
         public ModifiedHuffmanDecoder(int columns, StreamReader reader, RunDecoder runDecoder, ContentState params, IntRect rect) {
            super(columns, reader, runDecoder, params, rect);
         }

         @Override
         protected final void decodeRows() {
            while(this.codingState.hasRoom()) {
               if(this.codingState.isRunFull()) {
                  this.codingState.nextLine();
                  this.tryReuseRow();
                  this.bitReader.alignToByte();
               }

               this.decodeOneDimRun();
            }

         }
      }

      public abstract static class RowDecoderBase extends CodingBase {
         private boolean sameSize;
         /**
          * Taken from the constructor rectangle's x; decodeBuffer compares it with the x of each
          * decoded rectangle.
          */
         private final int rowWidth;

         protected RowDecoderBase(StreamReader reader, RunDecoder runDecoder, ContentState params, IntRect rect) {
            super(reader, runDecoder, params);
            this.rowWidth = rect.x();
         }

         // Skips an EOL code: eleven zero bits, any zero fill bytes, then bits up to and including the first one bit.
         protected static NamedFlag readEol(StreamReader reader) {
            NamedFlag result = new NamedFlag();
            result.enabled = true;
            boolean zerosFound = false;

            while(true) {
               // Slides one bit at a time until 11 zero bits are found. A kind 2 read failure
               // clears enabled and records the label. Any other non-zero kind stops the search
               // silently, leaving enabled true.
               DecodeResult scan = reader.readBits(11, false);
               int kind = scan.kind;
               if(kind == 2) {
                  result.name = scan.label;
                  result.enabled = false;
                  break;
               }

               if(kind != 0) {
                  break;
               }

               if(reader.peekBits(11) == 0) {
                  zerosFound = true;
                  break;
               }

               reader.skipBits(1);
            }

            if(zerosFound) {
               boolean fillEnded = false;
               while(true) {
                  DecodeResult scan = reader.readBits(8, false);
                  int kind = scan.kind;
                  if(kind == 2) {
                     result.name = scan.label;
                     result.enabled = false;
                     break;
                  }

                  if(kind != 0) {
                     break;
                  }

                  if(reader.peekBits(8) != 0) {
                     fillEnded = true;
                     break;
                  }

                  reader.skipBits(8);
               }

               if(fillEnded) {
                  int bit;
                  do {
                     bit = reader.peekBits(1);
                     reader.skipBits(1);
                  } while(bit == 0);
               }
            }

            return result;
         }

         protected abstract void decodeRows();

         /**
          * Allocates width * height ints, binds the coding state to that buffer, then lets the
          * subclass fill it until the state has no room left.
          */
         public final int[] decodeBuffer(IntRect rect) {
            int[] result = new int[rect.width() * rect.height()];
            this.sameSize = this.rowWidth == rect.x();
            this.codingState.decodeInto(result, rect);
            this.decodeRows();
            return result;
         }

         /**
          * Re-selects the strip only when the rectangle matched the construction x and the
          * reader's next position equals the coding position. A true result tells callers to
          * discard their reference line.
          */
         protected final boolean tryReuseRow() {
            boolean reused = false;
            if(this.sameSize) {
               StreamReader reader = this.bitReader;
               if(reader.currentNext() == this.codingState.getPos()) {
                  reused = true;
                  reader.selectStrip(this.codingState.getPos());
               }
            }

            return reused;
         }
      }

      public abstract static class CodingBase {
         protected final StreamReader bitReader;
         protected RunDecoder codingState;
         /**
          * With null params both stay 0, so errorMode 0 makes every decode error throw.
          */
         private int errorMode;
         private int flags;

         protected CodingBase(StreamReader reader, RunDecoder runDecoder, ContentState params) {
            this.bitReader = reader;
            this.codingState = runDecoder;
            if(params != null) {
               this.errorMode = params.getMode();
               this.flags = params.getStyle().getArgbValue();
            }

         }

         public final void skipBits(int count) {
            // Called by decodeTile with a tile's offset; it moves the reader through seekStrip
            // rather than by single bits.
            this.bitReader.seekStrip(count);
         }

         /**
          * Mode 0 throws with the strip index. Mode 1 fills with the style ARGB value up to the
          * reader's next index after the current position. Mode 2 fills one position ahead. Any
          * other mode is an argument error.
          */
         protected final void handleError(int mode, String details) {
            switch(mode) {
            case 0:
               throw new FormatException("Cannot decode strip " + this.bitReader.getStripIndex() + ". Details: " + details);
            case 1:
               int next = this.bitReader.nextIndex(this.codingState.getPos());
               this.codingState.setRun(next, this.flags);
               return;
            case 2:
               RunDecoder state = this.codingState;
               state.setRun(state.getPos() + 1, this.flags);
               return;
            default:
               throw new ArgumentException("recoveryMode");
            }
         }

         public void setCodingState(RunDecoder runDecoder) {
            this.codingState = runDecoder;
         }

         protected final void reportError(String message) {
            this.handleError(this.errorMode, message);
         }
      }

      /**
       * Holds one decoded buffer for the rectangle it was built with and writes any sub-rectangle
       * of it to the RowWriter.
       */
      public static class BufferedRowWriter implements ItemProcessor {
         private final IntRect tmp = new IntRect();
         private final RowWriter writer;
         private final int[] data;

         public BufferedRowWriter(int[] data, RowWriter writer, IntRect rect) {
            this.writer = writer;
            this.data = data;
            rect.copyTo(this.tmp);
         }

         @Override
         public final void process(IntRect rect) {
            IntRect source = this.tmp;
            if(IntRect.equalTo(rect, source)) {
               this.writer.writeRows(rect, this.data, rect.location(), new IntPoint(rect.right(), rect.bottom()));
               return;
            }

            int width = rect.width();
            int size = rect.height() * width;
            int[] rows = new int[size];
            // Example: the source is at y 10, x 0, 100 wide, and the request is at y 15, x 20, 30
            // wide, 2 high. Rows start at source row 5, column 20. data[520..549] goes into
            // rows[0..29], then data[620..649] into rows[30..59].
            int row = rect.y() - source.y();
            int sourceWidth = source.width();
            int index = 0;
            // Rows of full source width are contiguous in data, so one copy covers them all.
            if(rect.x() == source.x() && rect.right() == source.right()) {
               System.arraycopy(this.data, row * sourceWidth, rows, 0, size);
            } else {
               int column = rect.x() - source.x();
               int height = rect.height();
               while(index < height) {
                  System.arraycopy(this.data, row * sourceWidth + column, rows, index * width, width);
                  index++;
                  row++;
               }
            }

            this.writer.writeRows(rect, rows, rect.location(), new IntPoint(rect.right(), rect.bottom()));
         }
      }

      public abstract static class OneDimDecoderBase extends RowDecoderBase {
         /**
          * pendingRun carries summed make-up codes until a terminating code; position is the
          * column reached in the current row, reset at row start.
          */
         private int pendingRun;
         private int position;
         private final int columns;

         protected OneDimDecoderBase(int columns, StreamReader reader, RunDecoder runDecoder, ContentState params, IntRect rect) {
            super(reader, runDecoder, params, rect);
            this.columns = columns;
         }

         /**
          * Reads codes of the current colour (white with 12 bits, black with 13) until the row is
          * full or a kind 12 code stops it. Colour flips only on terminating codes.
          */
         protected final void decodeOneDimRun() {
            if(this.codingState.isRunEmpty()) {
               this.position = 0;
            }

            int color = this.codingState.getIndex();
            boolean running = true;
            boolean finished = false;

            while(true) {
               if(this.position >= this.columns || !running) {
                  finished = true;
                  break;
               }

               int bitCount = 13;
               int[] table = FaxCodeTables.getBlackTable();
               if(color == 0) {
                  table = FaxCodeTables.getWhiteTable();
                  bitCount = 12;
               }

               DecodeResult scan = this.bitReader.readBits(bitCount, true);
               int kind = scan.kind;
               if(kind == 2) {
                  this.reportError(scan.label);
                  this.position = this.columns;
                  break;
               }

               Slot slot;
               if(kind == 0) {
                  slot = Slot.fromTable(table, scan.value);
               } else {
                  // A result kind other than 0 or 2 maps to the default slot instead of a table
                  // lookup.
                  slot = Slot.defaults();
               }

               this.bitReader.skipBits(slot.getSubType() & 255);
               switch(slot.getKind()) {
               case 7:
               case 8:
                  int run = this.pendingRun + slot.getValue();
                  this.position += run;
                  this.pendingRun = 0;
                  this.codingState.advanceRun(run);
                  this.codingState.advance();
                  color = this.codingState.getIndex();
                  break;
               case 9:
               case 10:
               case 11:
                  this.pendingRun += slot.getValue();
                  break;
               case 12:
                  running = false;
                  break;
               default:
                  break;
               }
            }

            // After a normal finish, any columns left are added to the current run. Example: 100
            // columns with runs totalling 96 adds a run of 4. A read failure leaves by break and
            // skips this.
            if(finished) {
               int remaining = this.columns - this.position;
               if(remaining > 0) {
                  this.codingState.advanceRun(remaining);
               }
            }

         }
      }
   }
}
