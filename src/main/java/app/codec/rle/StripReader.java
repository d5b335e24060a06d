/*
 * Decodes TIFF strip or tile pixel data for a requested rectangle into ARGB int pixels, or 64-bit
 * long pixels for 16-bit output, and hands the rows to a RowWriter. decodeStrip picks one of three
 * nested painters from the decoder's options and passes it to Interlace.processWithMode, which
 * calls the painter's process(IntRect) for each rectangle. The two strip painters keep state
 * between calls. lastRow lets a rectangle starting on the same row resume from pixels the
 * converter already holds. nextStripRow remembers how far a failed strip must be padded. When the
 * alpha state allows it, decode failures become padding with a fill colour instead of a
 * FormatException.
 */
package app.codec.rle;

import app.buffer.api.PositionResolver;
import app.chart.settings.ImageFileDirectory;
import a.a.a.x5.b.a.alloc.AllocatorFactory;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.NotSupportedException;
import a.a.a.x5.b.a.render3.RecordPainter;
import com.lanvitec.engine.core.internal.codecs.subsampling.SizedResampler;
import com.lanvitec.engine.core.internal.codecs.subsampling.SubsamplingBase;
import app.error.FormatException;
import app.geometry.util.ColorUtils;
import app.geometry.util.Interlace;
import app.geometry.util.ItemProcessor;
import app.geometry.util.TaggedBuffer;
import app.image.tiff.color.StripDecoder;
import app.image.tiff.color.TiffColorConverter;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RectVisitor;
import app.imaging.RowWriter;
import app.threadflag.ThreadFlag;
import app.util.tables.Cursor2;
import app.util.tables.PrefixTable;
import app.util.tables.StreamReader;
import codec.primitives.PrimitiveReader;
import doc.render.convert.ResourceLoader;
import image.tile.ImageTileAssembler;
import image.tile.TileDecoder;
import xmp.error.XmpBadValueException;

/**
 * Strip decoder whose painters read either per-plane strips, contiguous strips, or tiles,
 * depending on the directory's layout.
 */
public class StripReader extends StripDecoder {
   /**
    * Shared with every painter as its mask. When it is non-null with a non-zero mode, strip
    * failures are padded instead of thrown, and its style colour becomes the fill value.
    */
   private final ContentState alphaInfo;

   public StripReader(ImageFileDirectory directory, int width, int height, ContentState alphaInfo) {
      super(directory, width, height);
      this.alphaInfo = alphaInfo;
   }

   @Override
   public void decodeStrip(PrimitiveReader input, IntRect rect, RowWriter writer) {
      // In TIFF, PlanarConfiguration 1 stores all samples of a pixel contiguously, so a single
      // offset array serves all samples. Any other value gives each sample plane its own run of
      // strip offsets.
      int planarConfiguration = this.getOptions().getPlanarConfiguration();
      RecordPainter painter;
      // hasPrimaries is checked first, so the tile path wins over either strip layout whenever it
      // is set.
      if (this.hasPrimaries) {
         painter = new StripReader.PlanarStripReader(this, input, writer);
      } else if (planarConfiguration == 1) {
         painter = new StripReader.TileReader(this, input, writer, rect);
      } else {
         painter = new StripReader.ChunkyStripReader(this, input, writer, rect);
      }

      // The painter is built fresh per decodeStrip call, so its lastRow and nextStripRow state
      // only persists across the rectangles that Interlace feeds it within this one call.
      Interlace.processWithMode(rect, painter, this.alphaInfo);
   }

   /**
    * Painter for the separate-plane layout: each sample plane has its own strips, read
    * independently and then interleaved byte by byte before colour conversion.
    */
   static final class ChunkyStripReader extends RecordPainter implements ItemProcessor {
      /**
       * Both fields are taken from the constructor's rect, x() and right() respectively. process
       * compares against them to decide when to call converter.fill and whether a row may move
       * into the next strip.
       */
      private final int firstRow;
      private final int firstColumn;
      private final RowWriter source;
      private final PrimitiveReader input;
      private final StripReader decoder;
      private int planeCount;
      private final Cursor2 converter;
      private final PrefixTable stripIndex;
      /**
       * One offset array per sample plane, split out of the flat tag array in plane order.
       */
      private final long[][] stripOffsets;
      private final int bitsPerSample;
      private final int bytesPerRow;
      /**
       * Defaults to ColorUtils.invalidColor() and is replaced by the mask's style ARGB only when a
       * mask with non-zero mode exists; fillPadding writes it into failed or skipped rows.
       */
      private int fillValue = ColorUtils.invalidColor();
      private final ContentState mask;
      private final int maxStripIndex;
      /**
       * Top row of the most recent rectangle that finished; a new rectangle with the same top
       * first asks the converter to read back pixels before decoding.
       */
      private int lastRow;
      /**
       * First row of the strip after the last failed one; rows above it are filled with fillValue
       * instead of being read, and it carries over between process calls.
       */
      private int nextStripRow;

      ChunkyStripReader(StripReader decoder, PrimitiveReader input, RowWriter source, IntRect rect) {
         this.firstRow = rect.x();
         this.firstColumn = rect.right();
         this.source = source;
         this.input = input;
         this.decoder = decoder;
         // tag 273 holds the strip offsets
         long[] offsets = decoder.getOptions().readLongArrayCached(273);
         this.planeCount = decoder.getOptions().getSamplesPerPixel() & '\uffff';
         // Integer division, so the check below that the offset count divides evenly must hold or
         // trailing offsets would be silently dropped.
         int stripsPerPlane = offsets.length / this.planeCount;
         int[][] lookupTable = TiffColorConverter.createLookupTable(decoder.getOptions());
         this.converter = decoder.createColorConverter(decoder.getOptions(), lookupTable, rect, this.isHighBitDepth());
         this.bitsPerSample = decoder.getOptions().getTotalBitsPerPixel();
         // Row size in bytes within one plane. Width 100 at 24 bits with 3 planes gives (2400 + 7)
         // / 8 = 300, then 300 / 3 = 100 bytes.
         this.bytesPerRow = (decoder.getDefaultRed() * this.bitsPerSample + 7) / 8 / this.planeCount;
         this.mask = decoder.alphaInfo;
         // Index of the last byte of a plane row. Width 100, 24 bits, 3 planes: (2400 - 1) / 8 =
         // 299, then 299 / 3 = 99. process uses it to recognise full-width reads.
         this.maxStripIndex = (this.bitsPerSample * decoder.getDefaultRed() - 1) / 8 / this.planeCount;
         if (this.mask != null && this.mask.getMode() != 0) {
            this.fillValue = this.mask.getStyle().getArgbValue();
         }

         // The prefix table is sized by strips per plane, so its indices match the per-plane
         // offset arrays, not the flat tag array.
         this.stripIndex = new PrefixTable(decoder.getDefaultGreen(), offsets.length / this.planeCount, decoder.getPixelStride());
         // For example 10 offsets with 3 samples per pixel is rejected here. Note that the lookup
         // table and converter above have already been created by this point.
         if (offsets.length % this.planeCount != 0) {
            throw new FormatException(StringUtils2.formatMessage("Invalid strip offsets value {0} for samples count {1}",
               Integer.valueOf(offsets.length), Integer.valueOf(decoder.getOptions().getSamplesPerPixel())));
         } else {
            this.stripOffsets = new long[this.planeCount][];
            long[] allOffsets = decoder.getOptions().readLongArrayCached(273);

            for (int plane = 0; plane < this.planeCount; plane++) {
               long[] planeOffsets = new long[stripsPerPlane];
               // Plane p takes the contiguous slice [p * stripsPerPlane, (p + 1) *
               // stripsPerPlane). With 6 offsets and 3 planes, plane 1 gets entries 2 and 3.
               System.arraycopy(allOffsets, plane * stripsPerPlane, planeOffsets, 0, stripsPerPlane);
               this.stripOffsets[plane] = planeOffsets;
            }
         }
      }

      /**
       * Fills target from position[0] up to the smaller of limit and end, advancing position[0] in
       * place so the caller can read back how far it got. With position 200, limit 1000 and end
       * 500, 300 entries are filled and position becomes 500. If end is not past the position,
       * count is zero or negative and nothing is written.
       */
      private void fillPadding(Object target, int limit, int end, int[] position) {
         int count = MathOps.minInt(limit - position[0], end - position[0]);
         // The target is either an int[] or a long[]; the long path widens the ARGB fill with
         // ColorUtils.expandToLong. Any other type leaves position unchanged.
         int[] ints = ValueConverter.coerce(target, int[].class);
         if (ints != null) {
            int fill = this.fillValue;

            for (int filled = 0; filled < count; position[0] = position[0] + 1) {
               ints[position[0]] = fill;
               filled++;
            }
         } else {
            long[] longs = ValueConverter.coerce(target, long[].class);
            if (longs != null) {
               long fill = ColorUtils.expandToLong(this.fillValue);

               for (int filled = 0; filled < count; position[0] = position[0] + 1) {
                  longs[position[0]] = fill;
                  filled++;
               }
            }
         }
      }

      /**
       * True only when the writer is a RectVisitor and every bits-per-sample entry of the
       * callback's frame options is exactly 16. An empty array also yields true for a RectVisitor.
       * This selects long[] output and the RectVisitor.visit call at the end of process.
       */
      private boolean isHighBitDepth() {
         if (this.source instanceof RectVisitor) {
            int[] sampleBits = this.decoder.getCallback().getFrameOptions().getBitsPerSample();

            for (int sample = 0; sample < sampleBits.length; sample++) {
               if ((sampleBits[sample] & '\uffff') != 16) {
                  return false;
               }
            }

            return true;
         } else {
            return false;
         }
      }

      /**
       * Decodes one rectangle. It allocates a pixel buffer, optionally resumes from the converter,
       * then reads rows strip by strip until every pixel is written or the rectangle's bottom is
       * passed. Finally it applies mask dispatch and premultiplication and writes the result out.
       */
      @Override
      public final void process(IntRect rect) {
         int startRow = rect.y();
         Object target;
         // Photometric interpretation 6 is YCbCr in TIFF. This branch expands subsampled chroma
         // planes before interleaving, except when getBitsPerPixel is 6 or 7.
         if (this.decoder.getOptions().getPhotometricInterpretation() == 6
            && this.decoder.getBitsPerPixel() != 7
            && this.decoder.getBitsPerPixel() != 6) {
            if (this.isHighBitDepth()) {
               // The YCbCr path always produces int[] pixels, so 16-bit output is refused here
               // before any memory is reserved.
               throw new NotSupportedException("Upsampling 16-bit TIFF image data is not supported at the moment.");
            }

            int width = rect.width();
            int left = rect.x();
            int height = rect.height();
            int right = rect.right();
            int top = rect.y();
            int bottom = rect.bottom();
            int pixelCount = width * height;
            int horizontalSubsampling = this.decoder.getOptions().getYCbCrSubsampling()[0] & '\uffff';
            int verticalSubsampling = '\uffff' & this.decoder.getOptions().getYCbCrSubsampling()[1];
            // Bytes per chroma row within a plane, assuming one byte per chroma sample. A 640-wide
            // image with horizontal subsampling 2 gives 320.
            int chromaRowLength = (int)this.decoder.getOptions().getImageWidth() / horizontalSubsampling;
            int firstChromaColumn = left / horizontalSubsampling;
            // Using max(left, right - 1) keeps the last column from falling below left when the
            // rectangle is empty. With left 10, right 50 and subsampling 2, chroma columns run
            // from 5 to 24.
            int lastChromaColumn = MathOps.maxInt(left, right - 1) / horizontalSubsampling;
            // Four bytes per int pixel, plus whatever the writer reports through PositionResolver
            // for the same pixel count, are checked against the decoder's memory limit before
            // allocation.
            long required = pixelCount << 2;
            PositionResolver resolver = ValueConverter.coerce(this.source, PositionResolver.class);
            long limit = resolver != null ? required + resolver.resolve(pixelCount) : required;
            this.decoder.checkMemoryLimit(limit);
            int[] pixels = new int[pixelCount];
            int written;
            // Only a rectangle that starts on the previous rectangle's top row reuses converter
            // state; the converter reports through position[0] how many pixels it supplied, and
            // decoding continues from there.
            if (this.lastRow == top) {
               int[] position = new int[]{0};
               this.converter.read(pixels, pixelCount, position);
               written = position[0];
            } else {
               written = 0;
            }

            if (written < pixelCount) {
               // Byte range of the row slice inside one plane. For left 10, 24 bits, 3 planes, and
               // nothing written yet, startByte is 10 * 24 / 8 / 3 = 10. With right 50, endByte is
               // 1199 / 8 / 3 = 49, giving byteSpan 40.
               int startByte = (left + written) * this.bitsPerSample / 8 / this.planeCount;
               int endByte = (this.bitsPerSample * right - 1) / 8 / this.planeCount;
               int byteSpan = endByte - startByte + 1;
               // floorIndex locates the strip containing the top row; row 0 always starts in strip
               // 0.
               int strip = top > 0 ? this.stripIndex.floorIndex(top) : 0;
               int row = top;

               while (written < pixelCount && row < bottom) {
                  // The next strip is used only when the row is exactly that strip's first row and
                  // the rectangle ends at the constructor rectangle's right edge; otherwise
                  // reading continues in the current strip, with the row offset computed from its
                  // first row.
                  int currentStrip = strip + 1;
                  if (row != this.stripIndex.valueAt(currentStrip) || this.firstColumn != right) {
                     currentStrip = strip;
                  }

                  int skipUntil = this.nextStripRow;
                  // Rows above nextStripRow belong to a strip that already failed, so they are
                  // padded rather than read. row is then recomputed from the pixels written, so
                  // the loop resumes exactly after the padding.
                  if (row < skipUntil) {
                     int[] position = new int[]{written};
                     this.fillPadding(pixels, pixelCount, (skipUntil - top) * width, position);
                     written = position[0];
                     row = written / width + top;
                     strip = currentStrip;
                     continue;
                  }

                  // Called only for rectangles that start at the constructor rectangle's x, once
                  // per row group before its bytes are converted.
                  if (left == this.firstRow) {
                     this.converter.fill(left, row);
                  }

                  int chromaRow = row / verticalSubsampling;
                  int rowCount;
                  boolean wholeRows;
                  // A read that spans whole plane rows can take every remaining row of the strip
                  // at once, capped by the rectangle height. A partial-width read must go row by
                  // row, because the slices are not contiguous in the file.
                  if (startByte == 0 && endByte == this.maxStripIndex) {
                     rowCount = MathOps.minInt(this.stripIndex.valueAt(currentStrip + 1) - row, height);
                     wholeRows = true;
                  } else {
                     rowCount = 1;
                     wholeRows = false;
                  }

                  int nextRow = row + rowCount;
                  int lastChromaRow = (nextRow - 1) / verticalSubsampling;
                  // The chroma region is rounded out to whole subsampling blocks in both
                  // directions, so expand gets complete blocks even when the rectangle starts
                  // mid-block.
                  int chromaWidth = (lastChromaColumn - firstChromaColumn + 1) * horizontalSubsampling;
                  int chromaHeight = (lastChromaRow - chromaRow + 1) * verticalSubsampling;
                  // Requested bytes per luma-style plane: rows times byte span, scaled by
                  // converter.position().
                  int chunkSize = this.converter.position() * (rowCount * byteSpan);
                  // Index in pixels just past the last row of this group; the inner loop keeps
                  // converting until written reaches it.
                  long rowEnd = (nextRow - top) * width;
                  long readLength = chunkSize;
                  TaggedBuffer[] buffers = new TaggedBuffer[this.planeCount];
                  StreamReader[] readers = new StreamReader[this.planeCount];

                  for (int plane = 0; plane < this.planeCount; plane++) {
                     // Planes 1 and 2 are the chroma planes. Every other plane is read at the
                     // row's offset within its strip plus startByte.
                     if (plane != 1 && plane != 2) {
                        long stripOffset = this.stripOffsets[plane][currentStrip] & 4294967295L;
                        int rowOffset = (row - this.stripIndex.valueAt(currentStrip)) * this.bytesPerRow;
                        readers[plane] = new StreamReader(this.input, stripOffset + rowOffset + startByte, readLength);
                     } else {
                        // Chroma offset is the strip offset plus the chroma cell index (chromaRow
                        // * chromaRowLength + firstChromaColumn), minus the chroma bytes of the
                        // rows that precede the strip's first row. All of this assumes one byte
                        // per chroma sample.
                        long chromaOffset = (this.stripOffsets[plane][currentStrip] & 4294967295L)
                           + (chromaRow * chromaRowLength + firstChromaColumn)
                           - this.stripIndex.valueAt(currentStrip) * chromaRowLength / verticalSubsampling;
                        readers[plane] = new StreamReader(this.input, chromaOffset, chromaWidth * chromaHeight);
                     }
                  }

                  // Each pass takes one buffer from every plane reader and converts them together,
                  // so all planes must stay in step for the interleave to line up.
                  do {
                     for (int plane = 0; plane < this.planeCount; plane++) {
                        buffers[plane] = readers[plane].isEmpty();
                     }

                     // A failure in any plane aborts this row group. Without a mask, or with mask
                     // mode 0, it throws with the label of the first failing buffer. Otherwise it
                     // pads up to the next strip's first row and records that row in nextStripRow.
                     if (!ResourceLoader.allMatch(buffers, new TerminatingCodeFilter(this))) {
                        if (this.mask == null || this.mask.getMode() == 0) {
                           int failed = ResourceLoader.findFailedIndex(buffers, new MakeupCodeFilter(this));
                           throw new FormatException(
                              StringUtils2.concatStrings("Failed to decode the image strip ", IntConversions.formatIntDefault(currentStrip), ". Details: ", buffers[failed].label)
                           );
                        }

                        this.nextStripRow = this.stripIndex.valueAt(currentStrip + 1);
                        int paddingEnd = (this.nextStripRow - top) * width;
                        int[] position = new int[]{written};
                        this.fillPadding(pixels, pixelCount, paddingEnd, position);
                        written = position[0];
                        // Leaves only the do-while; the outer loop then moves row to nextRow, and
                        // the nextStripRow check pads any remaining rows of the failed strip.
                        break;
                     }

                     byte[][] planes = new byte[this.planeCount][];

                     for (int plane = 0; plane < this.planeCount; plane++) {
                        if (plane != 1 && plane != 2) {
                           planes[plane] = buffers[plane].bytes;
                        } else {
                           // Chroma bytes are expanded to the full block-aligned region,
                           // chromaWidth by chromaHeight, before the rectangle's columns are cut
                           // out of it.
                           byte[] expanded = new SubsamplingBase(this.decoder.getOptions(), chromaWidth, chromaHeight).expand(buffers[plane].bytes);
                           long lineLength = wholeRows ? readLength : byteSpan;
                           int lineCount = wholeRows ? 1 : rowCount;
                           // The expanded array is used as-is only for whole-row reads whose
                           // length already equals readLength. Otherwise each row is copied out of
                           // the expanded region at the rectangle's column offset.
                           boolean reuse = wholeRows && expanded.length == lineLength;
                           byte[] lines = reuse ? expanded : new byte[(int)(lineCount * lineLength)];
                           if (!reuse) {
                              for (int line = 0; line < lineCount; line++) {
                                 // Source index: the line's row within the region times
                                 // chromaWidth, plus the distance from the first block column to
                                 // left. With left 11, first chroma column 5 and subsampling 2,
                                 // each line starts 1 byte in.
                                 System.arraycopy(
                                    expanded,
                                    (int)(long)((row + line - chromaRow * verticalSubsampling) * chromaWidth + left - firstChromaColumn * horizontalSubsampling),
                                    lines,
                                    (int)(line * lineLength),
                                    (int)lineLength
                                 );
                              }
                           }

                           planes[plane] = lines;
                        }
                     }

                     // interleave the planes sample by sample
                     byte[] interleaved = (byte[])AllocatorFactory.forType(0).allocate(byte.class, this.planeCount * readLength);

                     // Byte i of plane p lands at planeCount * i + p. With 3 planes, byte 4 of
                     // plane 2 goes to index 14.
                     for (long index = 0L; index < readLength; index++) {
                        for (int plane = 0; plane < this.planeCount; plane++) {
                           interleaved[(int)(this.planeCount * index + plane)] = planes[plane][(int)index];
                        }
                     }

                     int[] position = new int[]{written};
                     this.converter.write(interleaved, interleaved.length, pixels, pixelCount, position);
                     written = position[0];
                  } while (written < rowEnd);

                  row = nextRow;
                  strip = currentStrip;
               }
            }

            target = pixels;
         } else {
            // Non-YCbCr path: planes are read at their row offsets and interleaved without chroma
            // expansion, into int[] or, for 16-bit RectVisitor output, long[].
            int width = rect.width();
            int left = rect.x();
            int height = rect.height();
            int right = rect.right();
            int top = rect.y();
            int bottom = rect.bottom();
            int pixelCount = width * height;
            long limit;
            if (this.isHighBitDepth()) {
               // Eight bytes per long pixel. The writer's PositionResolver allowance is added only
               // for int output.
               limit = pixelCount << 3;
            } else {
               limit = pixelCount << 2;
               PositionResolver resolver = ValueConverter.coerce(this.source, PositionResolver.class);
               if (resolver != null) {
                  limit += resolver.resolve(pixelCount);
               }
            }

            this.decoder.checkMemoryLimit(limit);
            if (this.isHighBitDepth()) {
               target = new long[pixelCount];
            } else {
               target = new int[pixelCount];
            }

            int written;
            if (this.lastRow == top) {
               int[] position = new int[]{0};
               this.converter.read(target, pixelCount, position);
               written = position[0];
            } else {
               written = 0;
            }

            // This test reads the decoder's own options, unlike isHighBitDepth, which reads the
            // callback's frame options. It only decides whether interleaving moves bytes in pairs.
            int[] sampleBits = this.decoder.getOptions().getBitsPerSample();
            boolean sixteenBit = true;

            for (int sample = 0; sample < sampleBits.length; sample++) {
               if ((sampleBits[sample] & '\uffff') != 16) {
                  sixteenBit = false;
                  break;
               }
            }

            if (written < pixelCount) {
               // Same byte range as the YCbCr path; the shift by 3 is the division by 8.
               int startByte = ((left + written) * this.bitsPerSample >> 3) / this.planeCount;
               int endByte = (this.bitsPerSample * right - 1 >> 3) / this.planeCount;
               int byteSpan = endByte - startByte + 1;
               int strip = top > 0 ? this.stripIndex.floorIndex(top) : 0;
               int row = top;

               while (written < pixelCount && row < bottom) {
                  // Here strip itself advances when the row reaches the next strip under the same
                  // conditions, so strip is always the strip being read.
                  int nextStrip = strip + 1;
                  if (row == this.stripIndex.valueAt(nextStrip) && this.firstColumn == right) {
                     strip = nextStrip;
                  }

                  int skipUntil = this.nextStripRow;
                  if (row < skipUntil) {
                     int[] position = new int[]{written};
                     this.fillPadding(target, pixelCount, (skipUntil - top) * width, position);
                     written = position[0];
                     row = written / width + top;
                     continue;
                  }

                  if (left == this.firstRow) {
                     this.converter.fill(left, row);
                  }

                  int rowCount;
                  if (startByte == 0 && endByte == this.maxStripIndex) {
                     rowCount = MathOps.minInt(this.stripIndex.valueAt(strip + 1) - row, height);
                  } else {
                     rowCount = 1;
                  }

                  int nextRow = row + rowCount;
                  long rowEnd = (nextRow - top) * width;
                  // No converter.position() factor in this branch: each plane reader is asked for
                  // exactly rows times byte span.
                  long readLength = rowCount * byteSpan;
                  TaggedBuffer[] buffers = new TaggedBuffer[this.planeCount];
                  StreamReader[] readers = new StreamReader[this.planeCount];

                  for (int plane = 0; plane < this.planeCount; plane++) {
                     long stripOffset = this.stripOffsets[plane][strip] & 4294967295L;
                     int rowOffset = (row - this.stripIndex.valueAt(strip)) * this.bytesPerRow;
                     readers[plane] = new StreamReader(this.input, stripOffset + rowOffset + startByte, readLength);
                  }

                  // Loops per buffer set: continues while pixels remain in the row group, and
                  // breaks once the group is complete or a failure has been padded.
                  while (true) {
                     for (int plane = 0; plane < this.planeCount; plane++) {
                        buffers[plane] = readers[plane].isEmpty();
                     }

                     if (!ResourceLoader.allMatch(buffers, new TerminatingCodeFilter(this))) {
                        if (this.mask == null || this.mask.getMode() == 0) {
                           int failed = ResourceLoader.findFailedIndex(buffers, new MakeupCodeFilter(this));
                           throw new FormatException(
                              StringUtils2.concatStrings("Failed to decode the image strip ", IntConversions.formatIntDefault(strip), ". Details: ", buffers[failed].label)
                           );
                        }

                        this.nextStripRow = this.stripIndex.valueAt(strip + 1);
                        int paddingEnd = (this.nextStripRow - top) * width;
                        int[] position = new int[]{written};
                        this.fillPadding(target, pixelCount, paddingEnd, position);
                        written = position[0];
                     } else {
                        byte[] interleaved = (byte[])AllocatorFactory.forType(0).allocate(byte.class, this.planeCount * readLength);
                        if (sixteenBit) {
                           // 16-bit samples are interleaved two bytes at a time
                           int out = 0;

                           // Two bytes of each plane are copied per sample, keeping 16-bit samples
                           // whole. With 2 planes, bytes 0 and 1 of plane 0, then bytes 0 and 1 of
                           // plane 1, occupy output 0 to 3.
                           for (long index = 0L; index < readLength; index += 2L) {
                              for (int plane = 0; plane < this.planeCount; plane++) {
                                 interleaved[out++] = buffers[plane].bytes[(int)index];
                                 interleaved[out++] = buffers[plane].bytes[(int)(index + 1L)];
                              }
                           }
                        } else {
                           int out = 0;

                           for (long index = 0L; index < readLength; index++) {
                              for (int plane = 0; plane < this.planeCount; plane++) {
                                 interleaved[out++] = buffers[plane].bytes[(int)index];
                              }
                           }
                        }

                        int[] position = new int[]{written};
                        this.converter.write(interleaved, interleaved.length, target, pixelCount, position);
                        written = position[0];
                        // Only a complete row group, or a padded failure, advances row to nextRow.
                        if (written < rowEnd) {
                           continue;
                        }
                     }

                     row = nextRow;
                     break;
                  }
               }
            }
         }

         // The cast to RectVisitor below holds because isHighBitDepth is only true for a
         // RectVisitor writer.
         if (this.isHighBitDepth()) {
            long[] longPixels = (long[])target;
            if (this.decoder.isAlphaPremultiplied()) {
               this.decoder.premultiplyArgb64(longPixels, 0, longPixels.length);
            }

            // lastRow is updated only after a rectangle has been fully decoded, so a thrown
            // failure leaves the previous resume point in place.
            this.lastRow = startRow;
            ((RectVisitor)this.source).visit(rect, longPixels, rect.location(), new IntPoint(rect.right(), rect.bottom()));
         } else {
            int[] pixels = (int[])target;
            // Mask dispatch runs when there is no mask or the mask is enabled; premultiplication
            // follows it, so dispatch sees straight alpha.
            if (this.mask == null || this.mask.isEnabled()) {
               this.dispatch(this.decoder.getOptions(), pixels, rect, this.mask);
            }

            if (this.decoder.isAlphaPremultiplied()) {
               this.decoder.premultiplyArgb(pixels, 0, pixels.length);
            }

            this.lastRow = startRow;
            this.source.writeRows(rect, pixels, rect.location(), new IntPoint(rect.right(), rect.bottom()));
         }
      }
   }

   /**
    * Tile painter used when hasPrimaries is set. ImageTileAssembler drives it through decodeTile,
    * and tiles are addressed by index into the decoder's redPrimaries (offsets) and whitePoint
    * (byte counts).
    */
   static final class PlanarStripReader extends RecordPainter implements ItemProcessor, TileDecoder {
      private final RowWriter source;
      private final PrimitiveReader input;
      private final StripReader decoder;
      /**
       * Lookup table built once and reused by every converter that decodeTile creates.
       */
      private final int[][] sampleOffsets;
      private final boolean needsConversion;
      /**
       * Holds the samples-per-pixel count; used as the number of planes in the separate-plane tile
       * layout.
       */
      private int stripCount;
      private SizedResampler converter;

      PlanarStripReader(StripReader decoder, PrimitiveReader input, RowWriter source) {
         this.source = source;
         this.input = input;
         this.decoder = decoder;
         this.sampleOffsets = TiffColorConverter.createLookupTable(decoder.getOptions());
         this.stripCount = decoder.getOptions().getSamplesPerPixel() & '\uffff';
         // Same YCbCr condition as the strip painters; when true, chroma data is resampled to the
         // tile size taken from xPrimaryIndex and yPrimaryIndex.
         this.needsConversion = decoder.getOptions().getPhotometricInterpretation() == 6
            && decoder.getBitsPerPixel() != 7
            && decoder.getBitsPerPixel() != 6;
         if (this.needsConversion) {
            // Stays null unless conversion is needed; only the contiguous branch of decodeTile
            // uses it, and only under that same condition.
            this.converter = SubsamplingBase.createSizedResampler(decoder.getOptions(), decoder.xPrimaryIndex, decoder.yPrimaryIndex);
         }
      }

      /**
       * Rejects lengths that cannot fit a Java array index, then charges the length against the
       * memory limit before allocating.
       */
      private byte[] allocateTile(long length) {
         if (length > Integer.MAX_VALUE) {
            throw new FormatException("Invalid tile byte count.");
         }

         this.decoder.checkMemoryLimit(length);
         return new byte[(int)length];
      }

      @Override
      public final int[] decodeTile(int tileIndex, int tileX, int tileY, IntRect rect) {
         if (this.decoder.getOptions().getPlanarConfiguration() == 1) {
            // Counts and offsets are masked to unsigned 32-bit, so values above Integer.MAX_VALUE
            // stay positive and are caught by allocateTile.
            long length = this.decoder.whitePoint[tileIndex] & 4294967295L;
            long offset = this.decoder.redPrimaries[tileIndex] & 4294967295L;
            byte[] data = this.allocateTile(length);
            this.input.readInto(data, 0, offset, length);
            if (this.needsConversion) {
               data = this.converter.resample(data);
            }

            int pixelCount = rect.width() * rect.height();
            this.decoder.checkMemoryLimit(pixelCount);
            int[] pixels = new int[pixelCount];
            Cursor2 cursor = this.decoder.createColorConverter(this.decoder.getOptions(), this.sampleOffsets, rect, false);
            int[] position = new int[]{0};
            cursor.write(data, data.length, pixels, pixelCount, position);
            return pixels;
         } else {
            byte[][] planes = new byte[this.stripCount][];
            SubsamplingBase subsampling = null;
            if (this.needsConversion) {
               subsampling = new SubsamplingBase(this.decoder.getOptions(), this.decoder.xPrimaryIndex, this.decoder.yPrimaryIndex);
            }

            // Offsets are stored plane by plane. With 12 offsets and 3 planes there are 4 tiles
            // per plane, and tile 2 of plane 1 sits at index 1 * 4 + 2 = 6.
            int tilesPerPlane = this.decoder.redPrimaries.length / this.stripCount;

            for (int plane = 0; plane < this.stripCount; plane++) {
               int index = plane * tilesPerPlane + tileIndex;
               long length = this.decoder.whitePoint[index] & 4294967295L;
               long offset = this.decoder.redPrimaries[index] & 4294967295L;
               byte[] data = this.allocateTile(length);
               this.input.readInto(data, 0, offset, length);
               // Only planes 1 and 2 are expanded, and only for YCbCr data; expand is sized to the
               // full tile, so every plane ends up with tileArea bytes.
               if (plane == 1 || plane == 2) {
                  if (this.needsConversion) {
                     data = subsampling.expand(data);
                  }

                  planes[plane] = data;
               } else {
                  planes[plane] = data;
               }
            }

            // Computed in long so the product of tile width and height cannot overflow before the
            // allocation.
            long tileArea = (long)this.decoder.xPrimaryIndex * this.decoder.yPrimaryIndex;
            byte[] interleaved = (byte[])AllocatorFactory.forType(0).allocate(byte.class, this.stripCount * tileArea);

            // Sample p of pixel i goes to stripCount * i + p, turning separate planes into the
            // contiguous order the converter reads.
            for (long pixel = 0L; pixel < tileArea; pixel++) {
               for (int plane = 0; plane < this.stripCount; plane++) {
                  interleaved[(int)(this.stripCount * pixel + plane)] = planes[plane][(int)pixel];
               }
            }

            int pixelCount = rect.width() * rect.height();
            long required = pixelCount << 2;
            PositionResolver resolver = ValueConverter.coerce(this.source, PositionResolver.class);
            long limit = resolver != null ? required + resolver.resolve(pixelCount) : required;
            this.decoder.checkMemoryLimit(limit);
            int[] pixels = new int[pixelCount];
            Cursor2 cursor = this.decoder.createColorConverter(this.decoder.getOptions(), this.sampleOffsets, rect, false);
            int[] position = new int[]{0};
            cursor.write(interleaved, interleaved.length, pixels, pixelCount, position);
            return pixels;
         }
      }

      @Override
      public final void process(IntRect rect) {
         // A new assembler per rectangle, built from the image width, the tile size and the
         // writer; it calls back into decodeTile for each tile the rectangle touches.
         new ImageTileAssembler(this.decoder.getDefaultRed(), this.decoder.xPrimaryIndex, this.decoder.yPrimaryIndex, this.source).decodeRegion(rect, this);
      }
   }

   /**
    * Painter for the contiguous layout: one offset per strip covers all samples, so rows are read
    * directly, or through a block resampler for YCbCr.
    */
   static final class TileReader extends RecordPainter implements ItemProcessor {
      private final int firstRow;
      private final int firstColumn;
      private final RowWriter source;
      private final PrimitiveReader input;
      private final StripReader decoder;
      private final long[] offsets;
      private final PrefixTable stripIndex;
      private final Cursor2 converter;
      private final int bitsPerSample;
      private final int bytesPerRow;
      private int fillValue = ColorUtils.invalidColor();
      private final ContentState mask;
      private final int maxStripIndex;
      private int lastRow;
      private int nextStripRow;

      TileReader(StripReader decoder, PrimitiveReader input, RowWriter source, IntRect rect) {
         this.firstRow = rect.x();
         this.firstColumn = rect.right();
         this.source = source;
         this.input = input;
         this.decoder = decoder;
         // tag 273 holds the strip offsets
         this.offsets = decoder.getOptions().readLongArrayCached(273);
         // Here the prefix table is sized by the full offset count, since there is one strip
         // sequence rather than one per plane.
         this.stripIndex = new PrefixTable(decoder.getDefaultGreen(), this.offsets.length, decoder.getPixelStride());
         int[][] lookupTable = TiffColorConverter.createLookupTable(decoder.getOptions());
         this.converter = decoder.createColorConverter(decoder.getOptions(), lookupTable, rect, this.isHighBitDepth());
         this.bitsPerSample = decoder.getOptions().getTotalBitsPerPixel();
         // No plane division. Width 100 at 24 bits gives (2400 + 7) / 8 = 300 bytes per row and a
         // last row byte index of 2399 / 8 = 299.
         this.bytesPerRow = (decoder.getDefaultRed() * this.bitsPerSample + 7) / 8;
         this.mask = decoder.alphaInfo;
         this.maxStripIndex = (this.bitsPerSample * decoder.getDefaultRed() - 1) / 8;
         if (this.mask != null && this.mask.getMode() != 0) {
            this.fillValue = this.mask.getStyle().getArgbValue();
         }
      }

      private void fillPadding(Object target, int limit, int end, int[] position) {
         int count = MathOps.minInt(limit - position[0], end - position[0]);
         int[] ints = ValueConverter.coerce(target, int[].class);
         if (ints != null) {
            int fill = this.fillValue;

            for (int filled = 0; filled < count; position[0] = position[0] + 1) {
               ints[position[0]] = fill;
               filled++;
            }
         } else {
            long[] longs = ValueConverter.coerce(target, long[].class);
            if (longs != null) {
               long fill = ColorUtils.expandToLong(this.fillValue);

               for (int filled = 0; filled < count; position[0] = position[0] + 1) {
                  longs[position[0]] = fill;
                  filled++;
               }
            }
         }
      }

      private boolean isHighBitDepth() {
         if (this.source instanceof RectVisitor) {
            int[] sampleBits = this.decoder.getCallback().getFrameOptions().getBitsPerSample();

            for (int sample = 0; sample < sampleBits.length; sample++) {
               if ((sampleBits[sample] & '\uffff') != 16) {
                  return false;
               }
            }

            return true;
         } else {
            return false;
         }
      }

      /**
       * Same structure as the separate-plane painter: allocate, optionally resume, read row groups
       * strip by strip with failure padding, then dispatch, premultiply and write. The difference
       * is that reads come from one stream per strip.
       */
      @Override
      public final void process(IntRect rect) {
         int startRow = rect.y();
         Object target;
         if (this.decoder.getOptions().getPhotometricInterpretation() == 6
            && this.decoder.getBitsPerPixel() != 7
            && this.decoder.getBitsPerPixel() != 6) {
            if (this.isHighBitDepth()) {
               throw new NotSupportedException("Upsampling 16-bit TIFF image data is not supported at the moment.");
            }

            int width = rect.width();
            int left = rect.x();
            int height = rect.height();
            int right = rect.right();
            int top = rect.y();
            int bottom = rect.bottom();
            int pixelCount = width * height;
            // Used when cutting columns out of resampled YCbCr blocks, since the resampled output
            // holds samplesPerPixel bytes per pixel.
            int samplesPerPixel = this.decoder.getOptions().getSamplesPerPixel() & '\uffff';
            int horizontalSubsampling = this.decoder.getOptions().getYCbCrSubsampling()[0] & '\uffff';
            int verticalSubsampling = this.decoder.getOptions().getYCbCrSubsampling()[1] & '\uffff';
            // Number of subsampling blocks across the image width.
            int blocksPerRow = (int)this.decoder.getOptions().getImageWidth() / horizontalSubsampling;
            int firstBlockColumn = left / horizontalSubsampling;
            int lastBlockColumn = MathOps.maxInt(left, right - 1) / horizontalSubsampling;
            long limit;
            if (this.isHighBitDepth()) {
               limit = pixelCount << 3;
            } else {
               limit = pixelCount << 2;
               PositionResolver resolver = ValueConverter.coerce(this.source, PositionResolver.class);
               if (resolver != null) {
                  limit += resolver.resolve(pixelCount);
               }
            }

            this.decoder.checkMemoryLimit(limit);
            if (this.isHighBitDepth()) {
               target = new long[pixelCount];
            } else {
               target = new int[pixelCount];
            }

            int written;
            if (this.lastRow == top) {
               int[] position = new int[]{0};
               this.converter.read(target, pixelCount, position);
               written = position[0];
            } else {
               target = new int[pixelCount];
               written = 0;
            }

            if (written < pixelCount) {
               int startByte = (left + written) * this.bitsPerSample / 8;
               int endByte = (this.bitsPerSample * right - 1) / 8;
               int byteSpan = endByte - startByte + 1;
               int strip = top > 0 ? this.stripIndex.floorIndex(top) : 0;
               int row = top;

               while (written < pixelCount && row < bottom) {
                  int currentStrip = strip + 1;
                  if (row != this.stripIndex.valueAt(currentStrip) || this.firstColumn != right) {
                     currentStrip = strip;
                  }

                  int skipUntil = this.nextStripRow;
                  if (row < skipUntil) {
                     int[] position = new int[]{written};
                     this.fillPadding(target, pixelCount, (skipUntil - top) * width, position);
                     written = position[0];
                     row = written / width + top;
                     strip = currentStrip;
                     continue;
                  }

                  if (left == this.firstRow) {
                     this.converter.fill(left, row);
                  }

                  int blockRow = row / verticalSubsampling;
                  long stripOffset = this.offsets[currentStrip] & 4294967295L;
                  // Without a whole-row read, a group runs to the end of the current vertical
                  // block or to the bottom, whichever comes first. With vertical subsampling 2,
                  // row 5 is in block 2, which ends before row 6, so one row is read.
                  int rowCount = MathOps.minInt(MathOps.maxInt(top, bottom - 1) + 1 - row, (blockRow + 1) * verticalSubsampling - row);
                  boolean wholeRows;
                  // A full-width read overrides the block limit and takes the rest of the strip,
                  // capped by height, in one resample.
                  if (startByte == 0 && endByte == this.maxStripIndex) {
                     rowCount = MathOps.minInt(this.stripIndex.valueAt(currentStrip + 1) - row, height);
                     wholeRows = true;
                  } else {
                     wholeRows = false;
                  }

                  int nextRow = row + rowCount;
                  int lastBlockRow = (nextRow - 1) / verticalSubsampling;
                  int regionWidth = (lastBlockColumn - firstBlockColumn + 1) * horizontalSubsampling;
                  int regionHeight = (lastBlockRow - blockRow + 1) * verticalSubsampling;
                  // The resampler is sized to the block-aligned region, so the blocks read below
                  // expand to regionWidth by regionHeight pixels.
                  SizedResampler resampler = SubsamplingBase.createSizedResampler(this.decoder.getOptions(), regionWidth, regionHeight);
                  int blockBytes = resampler.getBytesPerBlock();
                  // Offset of the first needed block: the strip offset plus the block index times
                  // bytes per block, minus the bytes of the rows preceding the strip's first row.
                  long readOffset = stripOffset + (blockRow * blocksPerRow + firstBlockColumn) * blockBytes - this.stripIndex.valueAt(currentStrip) * this.bytesPerRow;
                  long rowEnd = (nextRow - top) * width;
                  long wholeLength = rowCount * byteSpan;
                  // Requests regionWidth times regionHeight times bytes per block. This matches
                  // the region only if every block row of the region is contiguous in the strip.
                  StreamReader reader = new StreamReader(this.input, readOffset, regionHeight * regionWidth * blockBytes);

                  do {
                     TaggedBuffer buffer = reader.isEmpty();
                     // A non-zero length on the returned buffer is treated as a failure: it throws
                     // without an active mask, otherwise it pads to the next strip's first row.
                     if (buffer.length != 0) {
                        if (this.mask == null || this.mask.getMode() == 0) {
                           throw new FormatException(
                              StringUtils2.concatStrings("Failed to decode the image strip ", IntConversions.formatIntDefault(currentStrip), ". Details: ", buffer.label)
                           );
                        }

                        this.nextStripRow = this.stripIndex.valueAt(currentStrip + 1);
                        int paddingEnd = (this.nextStripRow - top) * width;
                        int[] position = new int[]{written};
                        this.fillPadding(target, pixelCount, paddingEnd, position);
                        written = position[0];
                        break;
                     }

                     // Resampled bytes for the whole region. A whole-row read whose size matches
                     // is converted directly; otherwise each row's columns are copied out one line
                     // at a time.
                     byte[] expanded = resampler.resample(buffer.bytes);
                     long lineLength = wholeRows ? wholeLength : byteSpan;
                     int lineCount = wholeRows ? 1 : rowCount;
                     boolean reuse = wholeRows && expanded.length == lineLength;
                     // In the per-line path this one buffer is refilled for each line and
                     // converted immediately, so only the line length needs allocating.
                     byte[] line = reuse ? expanded : new byte[(int)lineLength];
                     if (reuse) {
                        int[] position = new int[]{written};
                        this.converter.write(line, line.length, target, pixelCount, position);
                        written = position[0];
                     } else {
                        for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
                           System.arraycopy(
                              expanded,
                              (int)(long)(((row + lineIndex - blockRow * verticalSubsampling) * regionWidth + left - firstBlockColumn * horizontalSubsampling) * samplesPerPixel),
                              line,
                              0,
                              line.length
                           );
                           int[] position = new int[]{written};
                           this.converter.write(line, line.length, target, pixelCount, position);
                           written = position[0];
                        }
                     }
                  } while (written < rowEnd);

                  strip = currentStrip;
                  row = nextRow;
               }
            }
         } else {
            int width = rect.width();
            int left = rect.x();
            int height = rect.height();
            int right = rect.right();
            int top = rect.y();
            int bottom = rect.bottom();
            int pixelCount = width * height;
            long limit;
            if (this.isHighBitDepth()) {
               limit = pixelCount << 3;
            } else {
               limit = pixelCount << 2;
               PositionResolver resolver = ValueConverter.coerce(this.source, PositionResolver.class);
               if (resolver != null) {
                  limit += resolver.resolve(pixelCount);
               }
            }

            this.decoder.checkMemoryLimit(limit);
            if (this.isHighBitDepth()) {
               target = new long[pixelCount];
            } else {
               target = new int[pixelCount];
            }

            int written;
            if (this.lastRow == top) {
               int[] position = new int[]{0};
               this.converter.read(target, pixelCount, position);
               written = position[0];
            } else {
               written = 0;
            }

            // Looked up once per rectangle; when present and set, the read loop stops with an
            // XmpBadValueException.
            ThreadFlag interruptFlag = ThreadFlag.forCurrentThread();
            if (written < pixelCount) {
               int startByte = (left + written) * this.bitsPerSample / 8;
               int endByte = (this.bitsPerSample * right - 1) / 8;
               int byteSpan = endByte - startByte + 1;
               int strip = top > 0 ? this.stripIndex.floorIndex(top) : 0;
               int row = top;

               while (written < pixelCount && row < bottom) {
                  int currentStrip = strip + 1;
                  if (row != this.stripIndex.valueAt(currentStrip) || this.firstColumn != right) {
                     currentStrip = strip;
                  }

                  int skipUntil = this.nextStripRow;
                  if (row < skipUntil) {
                     int[] position = new int[]{written};
                     this.fillPadding(target, pixelCount, (skipUntil - top) * width, position);
                     written = position[0];
                     row = written / width + top;
                     strip = currentStrip;
                     continue;
                  }

                  if (left == this.firstRow) {
                     this.converter.fill(left, row);
                  }

                  // Offset of the first needed byte: the strip start, plus whole rows from the
                  // strip's first row, plus startByte within the row.
                  long readOffset = (this.offsets[currentStrip] & 4294967295L) + (row - this.stripIndex.valueAt(currentStrip)) * this.bytesPerRow + startByte;
                  int rowCount;
                  if (startByte == 0 && endByte == this.maxStripIndex) {
                     rowCount = MathOps.minInt(this.stripIndex.valueAt(currentStrip + 1) - row, height);
                  } else {
                     rowCount = 1;
                  }

                  // row is advanced before reading, so rowEnd marks the pixel index just past this
                  // group and the read loop ends there.
                  row += rowCount;
                  long rowEnd = (row - top) * width;
                  // Bytes requested from the stream: rows times byte span, scaled by
                  // converter.position().
                  int readLength = rowCount * byteSpan * this.converter.position();
                  StreamReader reader = new StreamReader(this.input, readOffset, readLength);

                  while (true) {
                     // Checked on every buffer, so a long strip can be interrupted between
                     // buffers.
                     if (interruptFlag != null && interruptFlag.isSet()) {
                        throw new XmpBadValueException("The operation has been interrupted.");
                     }

                     TaggedBuffer buffer = reader.isEmpty();
                     if (buffer.length != 0) {
                        if (this.mask == null || this.mask.getMode() == 0) {
                           throw new FormatException(
                              StringUtils2.concatStrings("Failed to decode the image strip ", IntConversions.formatIntDefault(currentStrip), ". Details: ", buffer.label)
                           );
                        }

                        this.nextStripRow = this.stripIndex.valueAt(currentStrip + 1);
                        int paddingEnd = (this.nextStripRow - top) * width;
                        int[] position = new int[]{written};
                        this.fillPadding(target, pixelCount, paddingEnd, position);
                        written = position[0];
                     } else {
                        int[] position = new int[]{written};
                        this.converter.write(buffer.bytes, buffer.start, target, pixelCount, position);
                        written = position[0];
                        if (written < rowEnd) {
                           continue;
                        }
                     }

                     // Reached after a completed group or a padded failure; strip follows
                     // currentStrip, while row has already moved past the group.
                     strip = currentStrip;
                     break;
                  }
               }
            }
         }

         // As in the other strip painter: long output goes to the RectVisitor, int output is
         // mask-dispatched and premultiplied, and lastRow is recorded just before the rows are
         // written.
         if (this.isHighBitDepth()) {
            long[] longPixels = (long[])target;
            if (this.decoder.isAlphaPremultiplied()) {
               this.decoder.premultiplyArgb64(longPixels, 0, longPixels.length);
            }

            this.lastRow = startRow;
            ((RectVisitor)this.source).visit(rect, longPixels, rect.location(), new IntPoint(rect.right(), rect.bottom()));
         } else {
            int[] pixels = (int[])target;
            if (this.mask == null || this.mask.isEnabled()) {
               this.dispatch(this.decoder.getOptions(), pixels, rect, this.mask);
            }

            if (this.decoder.isAlphaPremultiplied()) {
               this.decoder.premultiplyArgb(pixels, 0, pixels.length);
            }

            this.lastRow = startRow;
            this.source.writeRows(rect, pixels, rect.location(), new IntPoint(rect.right(), rect.bottom()));
         }
      }
   }
}
