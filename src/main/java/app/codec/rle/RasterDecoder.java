/*
 * Decodes a region of a TIFF-style raster into ARGB pixels and hands them to a RowWriter, picking
 * one of three processors on each call: ContigDecoder works tile by tile, StripDecoder reads
 * strips whose samples are interleaved per pixel, and PlanarDecoder reads each sample plane from
 * its own strips and interleaves the planes itself. Subclasses supply the compression through two
 * hooks. setupStrip prepares a strip reader that has already been positioned, and decodeBlock then
 * fills a byte buffer from it. Decoded bytes pass through a color converter into int pixels, or
 * into long pixels when the writer is a RectVisitor and every sample is 16-bit, and then through
 * dispatch and optional premultiplication. In the two strip processors, the shared ContentState
 * decides whether a corrupt strip throws a FormatException or is painted with its style color.
 */
package app.codec.rle;
import app.image.tiff.color.StripDecoder;

import a.a.a.x5.b.a.alloc.Allocator;
import a.a.a.x5.b.a.alloc.AllocatorFactory;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import app.buffer.api.PositionResolver;
import app.chart.settings.ImageFileDirectory;
import app.codec.bitstream.StreamReader;
import app.convert.NotSupportedException;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.error.FormatException;
import app.geometry.util.BufferUtil;
import app.geometry.util.ColorUtils;
import app.geometry.util.Interlace;
import app.geometry.util.ItemProcessor;
import app.geometry.util.TitledCounter;
import app.image.tiff.color.TiffColorConverter;
import app.imaging.Color2;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RectVisitor;
import app.imaging.RowWriter;
import app.query.IntArrayQuery;
import a.a.a.x5.b.a.render3.RecordPainter;
import com.lanvitec.engine.core.internal.codecs.subsampling.SizedResampler;
import com.lanvitec.engine.core.internal.codecs.subsampling.SubsamplingBase;
import app.util.tables.Cursor2;
import codec.primitives.PrimitiveReader;
import image.tile.ImageTileAssembler;
import image.tile.TileDecoder;

import java.util.Arrays;

/**
 * Holds the layout values set through the setters and the ContentState that every processor
 * created by decodeStrip shares; bytesPerPixel sizes the tile buffer that ContigDecoder allocates.
 */
public abstract class RasterDecoder extends StripDecoder {
   /**
    * May be null; a null state or a mode of 0 makes corrupt strips throw, any other mode makes the
    * strip processors paint the damaged rows with the state's style color and carry on.
    */
   private final ContentState state;
   private int samplesPerPixel;
   private int bitsPerSample;
   private int bytesPerPixel;
   private int predictor;
   private int rowBytes;

   public int getBytesPerPixel() {
      return this.bytesPerPixel;
   }

   public void setPredictor(int predictor) {
      this.predictor = predictor;
   }

   /**
    * Called right after a StreamReader has been moved to a strip (seekStrip or selectStrip) and
    * before decodeBlock reads from it, so implementations can reset per-strip decoding state here.
    */
   protected abstract void setupStrip(StreamReader strip);

   public void setSamplesPerPixel(int samplesPerPixel) {
      this.samplesPerPixel = samplesPerPixel;
   }

   public void setBitsPerSample(int bitsPerSample) {
      this.bitsPerSample = bitsPerSample;
   }

   public void setBytesPerPixel(int bytesPerPixel) {
      this.bytesPerPixel = bytesPerPixel;
   }

   /** The bytes of one decoded row (width times samples per pixel for 8-bit samples). */
   public int getRowBytes() {
      return this.rowBytes;
   }

   public void setRowBytes(int rowBytes) {
      this.rowBytes = rowBytes;
   }

   /**
    * The ContentState is kept here and copied into each processor, so every processor created for
    * this decoder sees the same recovery mode and fill style.
    */
   public RasterDecoder(ImageFileDirectory tiff, int stripHeight, int stripWidth, ContentState state) {
      super(tiff, stripHeight, stripWidth);
      this.state = state;
   }

   @Override
   public void decodeStrip(PrimitiveReader input, IntRect area, RowWriter writer) {
      int planarConfiguration = this.getOptions().getPlanarConfiguration();
      ItemProcessor processor;
      // With hasPrimaries set, the tile-based ContigDecoder is used whatever the planar
      // configuration; configuration 1 (TIFF chunky layout, samples interleaved per pixel) goes to
      // the nested StripDecoder declared below, and any other value goes to PlanarDecoder.
      if (this.hasPrimaries) {
         processor = new ContigDecoder(this, input, writer, area);
      } else if (planarConfiguration == 1) {
         processor = new StripDecoder(this, input, writer, area);
      } else {
         processor = new PlanarDecoder(this, input, writer, area);
      }

      // A new processor is built for every call and copies the area, so strip state such as
      // filledUpTo starts fresh for each strip region.
      Interlace.processWithMode(area, processor, this.state);
   }

   /**
    * Fills buffer with up to length decoded bytes from the strip last passed to setupStrip;
    * callers read the result's enabled flag as success, count as the number of bytes produced, and
    * title as the error text used in FormatException messages.
    */
   protected abstract TitledCounter decodeBlock(byte[] buffer, int length);

   /**
    * Decodes image tiles: process hands itself to an ImageTileAssembler, which calls decodeTile
    * back for each tile, and decodeTile builds that tile's pixels from one strip (chunky) or from
    * one strip per plane (planar).
    */
   static final class ContigDecoder extends RecordPainter implements ItemProcessor, TileDecoder {
      /**
       * Replaced on every decodeTile call, so no converted data carries over from one tile to the
       * next.
       */
      private Cursor2 decodeSource;
      private final IntRect region = new IntRect();
      private final RowWriter source;
      private final RasterDecoder owner;
      private final int stride;
      private final StreamReader strip;
      private final int[][] rowBytes;
      private final ContentState state;
      /**
       * True for photometric interpretation 6 (YCbCr in TIFF) unless getBitsPerPixel() is 7 or 6;
       * in that case the subsampled chroma data must be expanded before colour conversion.
       */
      private final boolean upsample;
      private SizedResampler upsampler;

      ContigDecoder(RasterDecoder owner, PrimitiveReader input, RowWriter writer, IntRect area) {
         area.copyTo(this.region);
         this.source = writer;
         this.owner = owner;
         this.stride = owner.getPixelStride();
         owner.getOptions().getTotalBitsPerPixel();
         owner.getDefaultRed();
         this.strip = new StreamReader(
            input, owner.getOptions(), owner.getDefaultGreen(), owner.redPrimaries, owner.whitePoint, this.stride
         );
         // Despite its name, this holds the lookup table from TiffColorConverter that every color
         // converter built in decodeTile receives.
         this.rowBytes = TiffColorConverter.createLookupTable(owner.getOptions());
         this.state = owner.state;
         this.upsample = owner.getOptions().getPhotometricInterpretation() == 6 && owner.getBitsPerPixel() != 7 && owner.getBitsPerPixel() != 6;
         if (this.upsample) {
            this.upsampler = SubsamplingBase.createSizedResampler(owner.getOptions(), owner.xPrimaryIndex, owner.yPrimaryIndex);
         }
      }

      @Override
      public final int[] decodeTile(int stripIndex, int x, int y, IntRect area) {
         // Chunky layout: the whole tile sits in the single strip given by stripIndex.
         if (this.owner.getOptions().getPlanarConfiguration() == 1) {
            int pixelCount = area.width() * area.height();
            // Four bytes per int pixel; for a 64×32 tile, 2048 pixels need 8192 bytes, plus
            // whatever the writer's PositionResolver adds when the writer can be coerced to one.
            long memory = pixelCount << 2;
            PositionResolver resolver = ValueConverter.coerce(this.source, PositionResolver.class);
            long required = resolver != null ? memory + resolver.resolve(memory) : memory;
            this.owner.checkMemoryLimit(required);
            int[] pixels = new int[pixelCount];
            // Sized to yPrimaryIndex × xPrimaryIndex × bytesPerPixel; for example 16 × 16 with 3
            // bytes per pixel gives 768 bytes.
            int bufferSize = this.owner.yPrimaryIndex * this.owner.xPrimaryIndex * this.owner.getBytesPerPixel();
            byte[] buffer = (byte[])AllocatorFactory.forType(0).allocate(byte.class, bufferSize);
            // Seek first, then setupStrip, then decodeBlock: the hook expects the reader to
            // already be on the tile's strip.
            this.strip.seekStrip(stripIndex);
            this.owner.setupStrip(this.strip);
            // When upsampling, only the resampler's compressed output size is decoded, and
            // resample expands it back to full pixel data afterwards.
            int length = this.upsample ? (int)this.upsampler.getOutputSize() : buffer.length;
            TitledCounter result = this.owner.decodeBlock(buffer, length);
            // Tiles have no recovery path: any failed block throws, whatever the ContentState
            // mode.
            if (!result.enabled) {
               throw new FormatException(result.title);
            }

            if (this.upsample) {
               buffer = this.upsampler.resample(buffer);
            }

            this.decodeSource = this.owner
               .createColorConverter(
                  this.owner.getOptions(), this.rowBytes, area, false
               );
            this.decodeSource.seek(0);
            // One-element array used as an in/out position; write advances it past the pixels it
            // produced.
            int[] cursor = new int[]{0};
            this.decodeSource.write(buffer, buffer.length, pixels, pixelCount, cursor);
            this.dispatch(this.owner.getOptions(), pixels, area, this.state);
            if (this.owner.isAlphaPremultiplied()) {
               this.owner.premultiplyArgb(pixels, 0, pixelCount);
            }

            return pixels;
         } else {
            int pixelCount = area.width() * area.height();
            long memory = pixelCount << 2;
            PositionResolver resolver = ValueConverter.coerce(this.source, PositionResolver.class);
            long required = resolver != null ? memory + resolver.resolve(memory) : memory;
            this.owner.checkMemoryLimit(required);
            int[] pixels = new int[pixelCount];
            int planeSize = this.owner.yPrimaryIndex * this.owner.xPrimaryIndex;
            // The sample count is read as an unsigned 16-bit value, so a stored value such as
            // 0xFFFF counts as 65535 rather than going negative.
            int planeCount = this.owner.getOptions().getSamplesPerPixel() & '\uffff';
            byte[][] planes = new byte[planeCount][];
            SubsamplingBase subsampling = null;
            if (this.upsample) {
               subsampling = new SubsamplingBase(this.owner.getOptions(), this.owner.xPrimaryIndex, this.owner.yPrimaryIndex);
            }

            // Strip offsets are stored plane after plane: 6 entries with 3 planes give 2 strips
            // per plane, and tile 1 of plane 2 is read from entry 2 × 2 + 1 = 5.
            int stripsPerPlane = this.owner.redPrimaries.length / planeCount;

            for (int plane = 0; plane < planeCount; plane++) {
               this.strip.seekStrip(plane * stripsPerPlane + stripIndex);
               this.owner.setupStrip(this.strip);
               int length = planeSize;
               // The second and third planes (the chroma planes of YCbCr) hold fewer samples when
               // subsampled, so only getBlockCount() bytes are decoded for them and expand
               // restores full size.
               if (plane == 1 || plane == 2) {
                  if (this.upsample) {
                     length = subsampling.getBlockCount();
                  }
               }

               byte[] planeData = BufferUtil.allocateArray(length);
               TitledCounter result = this.owner.decodeBlock(planeData, length);
               if (!result.enabled) {
                  throw new FormatException(result.title);
               }

               if (plane == 1 || plane == 2) {
                  if (this.upsample) {
                     planeData = subsampling.expand(planeData);
                  }

                  planes[plane] = planeData;
               } else {
                  planes[plane] = planeData;
               }
            }

            Allocator allocator = AllocatorFactory.forType(0);
            long sampleCount = (long)planeSize;
            long planeTotal = (long)planeCount;
            byte[] interleaved = (byte[])allocator.allocate(byte.class, sampleCount * planeTotal);

            // interleave the separate planes into pixel order
            for (long sample = 0L; sample < sampleCount; sample++) {
               for (long plane = 0L; plane < planeTotal; plane++) {
                  // Sample s of plane p lands at s × planeCount + p; with 3 planes, sample 2 of
                  // plane 1 goes to index 7.
                  interleaved[(int)(sample * planeTotal + plane)] = planes[(int)plane][(int)sample];
               }
            }

            this.decodeSource = this.owner
               .createColorConverter(
                  this.owner.getOptions(), this.rowBytes, area, false
               );
            this.decodeSource.seek(0);
            int[] cursor = new int[]{0};
            this.decodeSource.write(interleaved, interleaved.length, pixels, pixelCount, cursor);
            return pixels;
         }
      }

      @Override
      public final void process(IntRect area) {
         // Passes getDefaultRed(), xPrimaryIndex and yPrimaryIndex to the assembler, which cuts
         // the area into tiles and calls decodeTile for each.
         new ImageTileAssembler(this.owner.getDefaultRed(), this.owner.xPrimaryIndex, this.owner.yPrimaryIndex, this.source).decodeRegion(area, this);
      }
   }

   /**
    * Reads planar data (planar configuration other than 1), with one StreamReader per sample
    * plane, decodes the same byte span from every plane, interleaves the planes into pixel order
    * and converts the result through a single color converter.
    */
   static final class PlanarDecoder extends RecordPainter implements ItemProcessor {
      /**
       * First row past a corrupt strip; rows below this value are painted with the fill color
       * instead of being decoded.
       */
      private int filledUpTo;
      private Cursor2 reader;
      /**
       * Bytes per plane that the current strip holds; the reader is rebuilt once it has taken
       * bufferLimit × planeCount bytes.
       */
      private int bufferLimit;
      /**
       * Set after a fill or a recovered error so that the next pass selects a fresh strip and
       * color converter.
       */
      private boolean needsReset;
      private SubsamplingBase upsampler;
      private final IntRect region = new IntRect();
      private final RowWriter source;
      private final RasterDecoder owner;
      private final int stride;
      private final int rowBytes;
      /**
       * One reader per plane, each seeing only its own slice of the strip offset and byte count
       * tables.
       */
      private final StreamReader[] strips;
      private final int[][] planeIndexes;
      private final ContentState state;

      public PlanarDecoder(RasterDecoder owner, PrimitiveReader input, RowWriter writer, IntRect area) {
         area.copyTo(this.region);
         this.source = writer;
         this.owner = owner;
         // strip offsets and strip byte counts
         long[] offsets = owner.getOptions().readLongArrayCached(273);
         long[] byteCounts = owner.getOptions().readLongArrayCached(279);
         this.stride = owner.getPixelStride();
         int totalBits = owner.getOptions().getTotalBitsPerPixel();
         // Rounds getDefaultRed() × bits per pixel up to whole bytes: 100 × 24 bits gives 300
         // bytes, and 10 × 1 bit gives (10 + 7) / 8 = 2.
         this.rowBytes = (owner.getDefaultRed() * totalBits + 7) / 8;
         int planeCount = owner.getOptions().getSamplesPerPixel() & '\uffff';
         int stripsPerPlane = offsets.length / planeCount;
         // Both tables must split evenly between the planes; 10 offsets with 3 samples per pixel
         // are rejected here.
         if (offsets.length % planeCount != 0) {
            throw new FormatException(
               StringUtils2.formatMessage(
                  "Invalid strip offsets value {0} for samples count {1}",
                  Integer.valueOf(offsets.length),
                  Integer.valueOf(owner.getOptions().getSamplesPerPixel())
               )
            );
         } else if (byteCounts.length % planeCount != 0) {
            throw new FormatException(
               StringUtils2.formatMessage(
                  "Invalid strip bytes count {0} for samples count {1}",
                  Integer.valueOf(byteCounts.length),
                  Integer.valueOf(owner.getOptions().getSamplesPerPixel())
               )
            );
         } else {
            this.strips = new StreamReader[planeCount];

            for (int plane = 0; plane < planeCount; plane++) {
               long[] planeOffsets = new long[stripsPerPlane];
               long[] planeByteCounts = new long[stripsPerPlane];
               long[] values = owner.getOptions().readLongArrayCached(273);
               // Plane p takes entries p × stripsPerPlane up to (p + 1) × stripsPerPlane − 1; with
               // 12 offsets and 3 planes, plane 1 gets entries 4 to 7.
               System.arraycopy(values, plane * stripsPerPlane, planeOffsets, 0, stripsPerPlane);
               values = owner.getOptions().readLongArrayCached(279);
               System.arraycopy(values, plane * stripsPerPlane, planeByteCounts, 0, stripsPerPlane);
               this.strips[plane] = new StreamReader(
                  input, owner.getOptions(), owner.getDefaultGreen(), planeOffsets, planeByteCounts, this.stride
               );
            }

            this.planeIndexes = TiffColorConverter.createLookupTable(owner.getOptions());
            this.state = owner.state;
         }
      }

      /**
       * True only when the writer is a RectVisitor and every bits-per-sample entry of the frame
       * options, read as unsigned 16-bit, equals 16; an empty list therefore counts as 16-bit.
       */
      private boolean isSixteenBit() {
         if (this.source instanceof RectVisitor) {
            int[] bitsPerSample = this.owner.getCallback().getFrameOptions().getBitsPerSample();

            for (int index = 0; index < bitsPerSample.length; index++) {
               if ((bitsPerSample[index] & '\uffff') != 16) {
                  return false;
               }
            }

            return true;
         } else {
            return false;
         }
      }

      @Override
      public final void process(IntRect area) {
         int photometric = this.owner.getOptions().getPhotometricInterpretation();
         boolean reselected = false;
         // YCbCr path that upsamples the chroma planes; it produces only int pixels, so 16-bit
         // output is refused first.
         if (photometric == 6 && this.owner.getBitsPerPixel() != 7 && this.owner.getBitsPerPixel() != 6) {
            boolean sixteenBit = this.isSixteenBit();
            if (sixteenBit) {
               throw new NotSupportedException(
                  "Upsampling 16-bit TIFF data is not supported at the moment. Please use IPartialArgb32PixelLoader instead."
               );
            }

            int pixelCount = area.width() * area.height();
            long memory = pixelCount << 2;
            PositionResolver resolver = ValueConverter.coerce(this.source, PositionResolver.class);
            long required = resolver != null ? memory + resolver.resolve(memory) : memory;
            this.owner.checkMemoryLimit(required);
            int[] pixels = new int[pixelCount];
            int planeCount = this.owner.getOptions().getSamplesPerPixel() & '\uffff';
            // bufferSize covers stride rows of interleaved bytes, and each plane buffer gets an
            // equal share; with rowBytes 300, stride 16 and 3 planes, 4800 bytes are split into
            // 1600 per plane.
            int bufferSize = this.rowBytes * this.stride;
            Allocator allocator = AllocatorFactory.forType(0);
            byte[] interleaved = (byte[])allocator.allocate(byte.class, bufferSize);
            byte[][] planeBuffers = new byte[planeCount][];

            for (int plane = 0; plane < planeCount; plane++) {
               planeBuffers[plane] = (byte[])allocator.allocate(byte.class, bufferSize / planeCount);
            }

            int position = 0;
            int stripPlane = 0;

            // position indexes pixels in row-major order inside area, so row = position / width +
            // area.y() maps it back to an image row.
            while (position < pixelCount) {
               int row = position / area.width() + area.y();
               // The rows of a failed strip are skipped: pixels the reader already converted are
               // taken first, then the rest up to the strip boundary is painted with the style
               // color.
               if (row < this.filledUpTo) {
                  if (this.reader != null) {
                     int[] cursor = new int[]{position};
                     this.reader.read(pixels, pixelCount, cursor);
                     position = cursor[0];
                     if (position == pixelCount) {
                        continue;
                     }
                  }

                  int fillColor = this.state.getStyle().toArgb();
                  // With area.y() 0, width 10, a next strip starting at row 32 and position 150,
                  // this paints min(320 − 150, pixelCount − 150) pixels.
                  int fillCount = MathOps.minInt(
                     (this.strips[stripPlane].nextIndex(row) - area.y()) * area.width() - position, pixelCount - position
                  );

                  for (int filled = 0; filled < fillCount; filled++) {
                     pixels[position] = fillColor;
                     position++;
                  }

                  this.needsReset = true;
                  continue;
               }

               int decodedSize;
               boolean exhausted;
               if (this.reader != null) {
                  decodedSize = this.reader.size();
                  exhausted = this.reader.isEmpty();
               } else {
                  decodedSize = 0;
                  exhausted = false;
               }

               // A new strip is selected when needsReset is set or when the reader holds all bytes
               // of the current strip and still reports data pending.
               if (this.needsReset || decodedSize == this.bufferLimit * planeCount && !exhausted) {
                  int startRow = this.strips[0].selectStrip(row);
                  this.reader = this.owner.createColorConverter(this.owner.getOptions(), this.planeIndexes, this.region, sixteenBit);
                  // The last strip can be short: with 100 image rows, stride 16 and startRow 96,
                  // rows is 4, and with rowBytes 300 and 3 planes bufferLimit becomes 300 × 4 / 3
                  // = 400.
                  int rows = MathOps.minInt(this.owner.getDefaultGreen() - startRow, this.stride);
                  this.bufferLimit = this.rowBytes * rows / planeCount;
                  this.reader.seek(startRow);
                  this.needsReset = false;
                  this.upsampler = new SubsamplingBase(this.owner.getOptions(), this.owner.getDefaultRed(), rows);
                  // Tells the decode step below to move every plane's reader onto the new strip,
                  // not only plane 0.
                  reselected = true;
               }

               int[] cursor = new int[]{position};
               // Converted pixels left over from earlier writes are drained first; a block is only
               // decoded when the reader runs short.
               this.reader.read(pixels, pixelCount, cursor);
               position = cursor[0];
               if (position < pixelCount) {
                  int[] readCounts = new int[planeCount];
                  int[] requested = new int[planeCount];
                  TitledCounter[] results = (TitledCounter[])SystemArray.unwrap(
                     SystemArray.newArray(ValueConverter.typeOf(TitledCounter.class), planeCount)
                  );
                  // Bytes per plane still missing from the strip, capped by the plane buffer: with
                  // bufferLimit 1600, a 1600-byte buffer and 1500 bytes held across 3 planes,
                  // min(500 + 1600, 1600) − 500 = 1100.
                  int chunk = MathOps.minInt(this.reader.size() / planeCount + planeBuffers[0].length, this.bufferLimit)
                     - this.reader.size() / planeCount;
                  // Remembers the plane used for painting fills, so that it can be restored when
                  // all planes decode cleanly.
                  int savedPlane = stripPlane;

                  for (int plane = 0; plane < planeCount; plane++) {
                     if (reselected) {
                        this.strips[plane].selectStrip(row);
                     }

                     this.owner.setupStrip(this.strips[plane]);
                     // Chroma planes ask for the subsampled block count, the other planes ask for
                     // the full chunk.
                     requested[plane] = plane != 1 && plane != 2 ? chunk : this.upsampler.getBlockCount();
                     this.owner.decodeBlock(planeBuffers[plane], requested[plane]).copyInto(results[plane]);
                     readCounts[plane] = results[plane].count;
                  }

                  boolean complete = true;

                  // Stops at the first plane whose decoded count falls short, leaving stripPlane
                  // on that plane for the error message and the recovery.
                  for (stripPlane = 0; stripPlane < planeCount; stripPlane++) {
                     if (readCounts[stripPlane] != requested[stripPlane]) {
                        complete = false;
                        break;
                     }
                  }

                  // After a failure, only as many samples as the failing plane produced are
                  // interleaved.
                  int usable = complete ? chunk : readCounts[stripPlane];
                  byte[][] expanded = new byte[planeCount][];

                  for (int plane = 0; plane < planeCount; plane++) {
                     // Chroma planes are expanded to full resolution before interleaving, so every
                     // plane offers at least chunk samples.
                     expanded[plane] = plane != 1 && plane != 2 ? planeBuffers[plane] : this.upsampler.expand(planeBuffers[plane]);
                  }

                  // interleave the separate planes into pixel order
                  for (int sample = 0; sample < usable; sample++) {
                     for (int plane = 0; plane < planeCount; plane++) {
                        interleaved[sample * planeCount + plane] = expanded[plane][sample];
                     }
                  }

                  cursor[0] = position;
                  this.reader.write(interleaved, chunk * planeCount, pixels, pixelCount, cursor);
                  position = cursor[0];
                  if (!complete) {
                     // Without a ContentState, or in mode 0, a short plane ends decoding;
                     // otherwise the rest of that strip is marked for painting and a new strip is
                     // selected on the next pass.
                     if (this.state == null || this.state.getMode() == 0) {
                        throw new FormatException(
                           StringUtils2.formatMessage(
                              "The strip {0} in {1} colour plane has corrupt data and cannot be decoded. Error: {2}",
                              Integer.valueOf(this.strips[stripPlane].getStripIndex()),
                              Integer.valueOf(stripPlane),
                              results[stripPlane].title
                           )
                        );
                     }

                     this.filledUpTo = this.strips[stripPlane].nextIndex(row);
                     this.needsReset = true;
                  } else {
                     // Every plane succeeded, so the plane used for painting goes back to its
                     // earlier value.
                     stripPlane = savedPlane;
                  }
               }

               reselected = false;
            }

            if (this.state == null || this.state.isEnabled()) {
               this.dispatch(this.owner.getOptions(), pixels, area, this.state);
            }

            if (this.owner.isAlphaPremultiplied()) {
               this.owner.premultiplyArgb(pixels, 0, pixelCount);
            }

            this.source.writeRows(area, pixels, area.location(), new IntPoint(area.right(), area.bottom()));
            return;
         }

         // Plain planar path; it can also fill long pixels for a 16-bit RectVisitor writer.
         boolean sixteenBit = this.isSixteenBit();
         int pixelCount = area.width() * area.height();
         long memory;
         if (sixteenBit) {
            // Eight bytes per long pixel; the PositionResolver extra is only added on the int
            // path.
            memory = pixelCount << 3;
         } else {
            memory = pixelCount << 2;
            PositionResolver resolver = ValueConverter.coerce(this.source, PositionResolver.class);
            if (resolver != null) {
               memory += resolver.resolve(memory);
            }
         }

         this.owner.checkMemoryLimit(memory);
         Object pixels;
         if (sixteenBit) {
            pixels = new long[pixelCount];
         } else {
            pixels = new int[pixelCount];
         }

         int planeCount = this.owner.getOptions().getSamplesPerPixel() & '\uffff';
         int bufferSize = this.rowBytes * this.stride;
         Allocator allocator = AllocatorFactory.forType(0);
         byte[] interleaved = (byte[])allocator.allocate(byte.class, bufferSize);
         byte[][] planeBuffers = new byte[planeCount][];

         for (int plane = 0; plane < planeCount; plane++) {
            planeBuffers[plane] = (byte[])allocator.allocate(byte.class, bufferSize / planeCount);
         }

         // Without a ContentState, the fill comes from Color2.fromKnownIndex35(); the long form is
         // derived from the same ARGB value so both pixel widths paint the same color.
         int fillColor = (this.state != null ? this.state.getStyle() : Color2.fromKnownIndex35()).toArgb();
         long wideFillColor = ColorUtils.expandToLong(fillColor);
         int position = 0;
         int stripPlane = 0;

         while (position < pixelCount) {
            int row = position / area.width() + area.y();
            // Same recovery painting as the upsampling path, writing into the long or int array as
            // the pixel type requires.
            if (row < this.filledUpTo) {
               if (this.reader != null) {
                  int[] cursor = new int[]{position};
                  this.reader.read(pixels, pixelCount, cursor);
                  position = cursor[0];
                  if (position == pixelCount) {
                     continue;
                  }
               }

               int fillCount = MathOps.minInt(
                  (this.strips[stripPlane].nextIndex(row) - area.y()) * area.width() - position, pixelCount - position
               );
               if (sixteenBit) {
                  long[] widePixels = ValueConverter.castTo(pixels, long[].class);

                  for (int filled = 0; filled < fillCount; filled++) {
                     widePixels[position] = wideFillColor;
                     position++;
                  }
               } else {
                  int[] narrowPixels = ValueConverter.castTo(pixels, int[].class);

                  for (int filled = 0; filled < fillCount; filled++) {
                     narrowPixels[position] = fillColor;
                     position++;
                  }
               }

               this.needsReset = true;
               continue;
            }

            int decodedSize;
            boolean exhausted;
            if (this.reader != null) {
               decodedSize = this.reader.size();
               exhausted = this.reader.isEmpty();
            } else {
               decodedSize = 0;
               exhausted = false;
            }

            boolean reselectedStrip;
            // Keeps the current strip unless a reset is pending or the reader already holds all
            // bufferLimit × planeCount bytes of it and is not yet empty.
            if (!this.needsReset && (decodedSize != this.bufferLimit * planeCount || exhausted)) {
               reselectedStrip = false;
            } else {
               int startRow = this.strips[0].selectStrip(row);
               this.reader = this.owner.createColorConverter(this.owner.getOptions(), this.planeIndexes, this.region, sixteenBit);
               // Per-plane byte share of the strip; with 100 rows, stride 16, startRow 48,
               // rowBytes 300 and 3 planes this gives 16 × 300 / 3 = 1600.
               this.bufferLimit = MathOps.minInt(this.owner.getDefaultGreen() - startRow, this.stride) * this.rowBytes / planeCount;
               this.reader.seek(startRow);
               this.needsReset = false;
               reselectedStrip = true;
            }

            int[] cursor = new int[]{position};
            this.reader.read(pixels, pixelCount, cursor);
            position = cursor[0];
            if (position < pixelCount) {
               int[] readCounts = new int[planeCount];
               TitledCounter[] results = new TitledCounter[planeCount];
               int[] chunk = new int[1];
               // Same capped remainder as in the upsampling path; it sits in a one-element array
               // so the PlaneCountCheck and PlaneCountSelector objects can read it.
               chunk[0] = MathOps.minInt(this.reader.size() / planeCount + planeBuffers[0].length, this.bufferLimit)
                  - this.reader.size() / planeCount;

               for (int plane = 0; plane < planeCount; plane++) {
                  if (reselectedStrip) {
                     this.strips[plane].selectStrip(row);
                  }

                  this.owner.setupStrip(this.strips[plane]);
                  results[plane] = this.owner.decodeBlock(planeBuffers[plane], chunk[0]);
                  readCounts[plane] = results[plane].count;
               }

               // PlaneCountCheck decides whether every plane's count is acceptable; if not, the
               // counts chosen by PlaneCountSelector are sorted and the smallest one limits the
               // interleave.
               boolean complete = IntArrayQuery.all(readCounts, new PlaneCountCheck(this, chunk));
               int[] usable = new int[]{chunk[0]};
               if (!complete) {
                  int[] selectedCounts = IntArrayQuery.where(readCounts, new PlaneCountSelector(this, chunk));
                  Arrays.sort(selectedCounts);
                  usable[0] = selectedCounts[0];
               }

               int[] bitsPerSample = this.owner.getOptions().getBitsPerSample();
               boolean allSixteen = true;

               for (int index = 0; index < bitsPerSample.length; index++) {
                  if ((bitsPerSample[index] & '\uffff') != 16) {
                     allSixteen = false;
                     break;
                  }
               }

               // interleave the separate planes into pixel order, two bytes per sample when all samples are 16-bit
               if (allSixteen) {
                  // Copies two bytes per plane for each sample, so with three planes the output
                  // runs plane 0 bytes 0 and 1, plane 1 bytes 0 and 1, plane 2 bytes 0 and 1, then
                  // advances sample by 2.
                  int offset = 0;

                  for (int sample = 0; sample < usable[0]; sample += 2) {
                     for (int plane = 0; plane < planeCount; plane++) {
                        interleaved[offset++] = planeBuffers[plane][sample];
                        interleaved[offset++] = planeBuffers[plane][sample + 1];
                     }
                  }
               } else {
                  int offset = 0;

                  for (int sample = 0; sample < usable[0]; sample++) {
                     for (int plane = 0; plane < planeCount; plane++) {
                        interleaved[offset] = planeBuffers[plane][sample];
                        offset++;
                     }
                  }
               }

               cursor[0] = position;
               this.reader.write(interleaved, planeCount * chunk[0], pixels, pixelCount, cursor);
               position = cursor[0];
               if (!complete) {
                  // The failing plane is located through PlaneCountFinder using the usable count,
                  // and its strip index goes into the error message or sets the painting limit.
                  stripPlane = IntArrayQuery.findIndex(readCounts, new PlaneCountFinder(this, usable));
                  if (this.state == null || this.state.getMode() == 0) {
                     throw new FormatException(
                        StringUtils2.formatMessage(
                           "The strip {0} in {1} colour plane has corrupt data and cannot be decoded. Error: {2}",
                           Integer.valueOf(this.strips[stripPlane].getStripIndex()),
                           Integer.valueOf(stripPlane),
                           results[stripPlane].title
                        )
                     );
                  }

                  this.filledUpTo = this.strips[stripPlane].nextIndex(row);
                  this.needsReset = true;
               }
            }
         }

         // sixteenBit is only true when the writer is a RectVisitor, so the long pixels go to
         // visit; this path does not call dispatch.
         if (sixteenBit) {
            long[] widePixels = ValueConverter.castTo(pixels, long[].class);
            if (this.state != null) {
               this.state.isEnabled();
            }

            if (this.owner.isAlphaPremultiplied()) {
               this.owner.premultiplyArgb64(widePixels, 0, widePixels.length);
            }

            ((RectVisitor)this.source).visit(area, widePixels, area.location(), new IntPoint(area.right(), area.bottom()));
            return;
         }

         // Int path: dispatch runs when there is no ContentState or the state is enabled,
         // premultiplication follows when the image uses premultiplied alpha, and the writer
         // receives the rows.
         int[] narrowPixels = ValueConverter.castTo(pixels, int[].class);
         if (this.state == null || this.state.isEnabled()) {
            this.dispatch(this.owner.getOptions(), narrowPixels, area, this.state);
         }

         if (this.owner.isAlphaPremultiplied()) {
            this.owner.premultiplyArgb(narrowPixels, 0, narrowPixels.length);
         }

         this.source.writeRows(area, narrowPixels, area.location(), new IntPoint(area.right(), area.bottom()));
      }
   }

   /**
    * Reads chunky strips through one StreamReader, decoding at most one buffer per pass and
    * letting the color converter turn the bytes into pixels as far as they reach.
    */
   static final class StripDecoder extends RecordPainter implements ItemProcessor {
      private int filledUpTo;
      private boolean needsReset;
      private int bufferLimit;
      private Cursor2 reader;
      private SizedResampler upsampler;
      private final IntRect region = new IntRect();
      private final RowWriter source;
      private final RasterDecoder owner;
      private final int stride;
      private final int rowBytes;
      private final StreamReader strip;
      private final int[][] planeIndexes;
      private final ContentState state;

      StripDecoder(RasterDecoder owner, PrimitiveReader input, RowWriter writer, IntRect area) {
         area.copyTo(this.region);
         this.source = writer;
         this.owner = owner;
         this.stride = owner.getPixelStride();
         int totalBits = owner.getOptions().getTotalBitsPerPixel();
         int defaultRed = owner.getDefaultRed();
         int defaultGreen = owner.getDefaultGreen();
         // Row size in whole bytes; 50 pixels at 12 bits give (600 + 7) / 8 = 75 bytes.
         this.rowBytes = (defaultRed * totalBits + 7) / 8;
         this.strip = new StreamReader(input, owner.getOptions(), defaultGreen, this.stride);
         this.planeIndexes = TiffColorConverter.createLookupTable(owner.getOptions());
         this.state = owner.state;
      }

      @Override
      public final void process(IntRect area) {
         // Long output requires both a RectVisitor writer and all bits-per-sample entries equal to
         // 16, read as unsigned 16-bit values.
         boolean sixteenBit = ValueConverter.isInstanceOfType(this.source, RectVisitor.class);
         if (sixteenBit) {
            int[] bitsPerSample = this.owner.getCallback().getFrameOptions().getBitsPerSample();

            for (int index = 0; index < bitsPerSample.length; index++) {
               if ((bitsPerSample[index] & '\uffff') != 16) {
                  sixteenBit = false;
                  break;
               }
            }
         }

         // Same YCbCr upsampling condition as ContigDecoder; the resampler only produces byte
         // data, so it is refused for 16-bit output.
         boolean upsample = this.owner.getOptions().getPhotometricInterpretation() == 6
            && this.owner.getBitsPerPixel() != 7
            && this.owner.getBitsPerPixel() != 6;
         if (sixteenBit && upsample) {
            throw new NotSupportedException("Upsampling 16-bit TIFF image data is not supported at the moment.");
         } else {
            int pixelCount = area.width() * area.height();
            long memory;
            if (sixteenBit) {
               memory = pixelCount << 3;
            } else {
               memory = pixelCount << 2;
               PositionResolver resolver = ValueConverter.coerce(this.source, PositionResolver.class);
               if (resolver != null) {
                  memory += resolver.resolve(memory);
               }
            }

            this.owner.checkMemoryLimit(memory);
            Object pixels;
            if (sixteenBit) {
               pixels = new long[pixelCount];
            } else {
               pixels = new int[pixelCount];
            }

            int position = 0;
            // A reader left over from an earlier call may still hold converted pixels, which are
            // used before any new buffer is allocated.
            if (this.reader != null) {
               int[] cursor = new int[]{0};
               this.reader.read(pixels, pixelCount, cursor);
               position = cursor[0];
            }

            if (position < pixelCount) {
               Allocator allocator = AllocatorFactory.forType(0);
               // When upsampling, the buffer size comes from a resampler built for stride rows;
               // otherwise it holds one full strip of rowBytes × stride bytes.
               byte[] buffer = (byte[])(
                  upsample
                     ? allocator.allocate(
                        byte.class,
                        (this.upsampler = SubsamplingBase.createSizedResampler(this.owner.getOptions(), this.owner.getDefaultRed(), this.stride)).getOutputSize()
                     )
                     : allocator.allocate(byte.class, this.rowBytes * this.stride)
               );
               int fillColor = (this.state != null ? this.state.getStyle() : Color2.fromKnownIndex35()).toArgb();
               long wideFillColor = ColorUtils.expandToLong(fillColor);

               while (position < pixelCount) {
                  if (this.reader != null) {
                     int[] cursor = new int[]{position};
                     this.reader.read(pixels, pixelCount, cursor);
                     position = cursor[0];
                  }

                  int row = position / area.width() + area.y();
                  int limit = this.filledUpTo;
                  // Rows before filledUpTo belong to a strip that failed earlier and are painted
                  // up to that row instead of being decoded.
                  if (row < limit) {
                     int fillCount = MathOps.minInt((limit - area.y()) * area.width() - position, pixelCount - position);
                     if (sixteenBit) {
                        long[] widePixels = ValueConverter.castTo(pixels, long[].class);

                        for (int filled = 0; filled < fillCount; filled++) {
                           widePixels[position] = wideFillColor;
                           position++;
                        }
                     } else {
                        int[] narrowPixels = ValueConverter.castTo(pixels, int[].class);

                        for (int filled = 0; filled < fillCount; filled++) {
                           narrowPixels[position] = fillColor;
                           position++;
                        }
                     }

                     this.needsReset = true;
                  } else if (position < pixelCount) {
                     // A new strip is selected on the first pass, after a fill or error, or once
                     // the reader has taken all bufferLimit bytes of the current strip.
                     if (this.reader == null || this.reader.size() == this.bufferLimit || this.needsReset) {
                        int startRow = this.strip.selectStrip(row);
                        this.owner.setupStrip(this.strip);
                        int rows = MathOps.minInt(this.owner.getDefaultGreen() - startRow, this.stride);
                        // Strip size in bytes; the last strip may have fewer rows, for example 4
                        // rows of 75 bytes give 300.
                        this.bufferLimit = this.rowBytes * rows;
                        this.reader = this.owner.createColorConverter(this.owner.getOptions(), this.planeIndexes, this.region, sixteenBit);
                        this.reader.seek(startRow);
                        if (upsample) {
                           // Rebuilt for the actual row count, so a short last strip is resampled
                           // with matching dimensions.
                           this.upsampler = SubsamplingBase.createSizedResampler(this.owner.getOptions(), this.owner.getDefaultRed(), rows);
                        }

                        this.needsReset = false;
                     }

                     int length;
                     if (upsample) {
                        length = (int)this.upsampler.getOutputSize();
                     } else {
                        // Decodes no more than the strip has left or the buffer can hold: with
                        // bufferLimit 1200, 900 bytes already written and a 1200-byte buffer, 300
                        // bytes are requested.
                        length = MathOps.minInt(this.bufferLimit - this.reader.size(), buffer.length);
                     }

                     TitledCounter result = this.owner.decodeBlock(buffer, length);
                     if (upsample) {
                        // Resampled data is written only after a successful decode, while a failed
                        // block contributes nothing.
                        if (result.enabled) {
                           byte[] resampled = this.upsampler.resample(buffer);
                           int[] cursor = new int[]{position};
                           this.reader.write(resampled, resampled.length, pixels, pixelCount, cursor);
                           position = cursor[0];
                        }
                     } else {
                        // Without upsampling, any bytes decoded before a failure are still
                        // converted, so partly damaged strips keep their readable rows.
                        int count = result.count;
                        if (count > 0) {
                           int[] cursor = new int[]{position};
                           this.reader.write(buffer, count, pixels, pixelCount, cursor);
                           position = cursor[0];
                        }
                     }

                     // In recovery mode, the rows up to the next strip's start are painted on the
                     // next pass; otherwise the failing strip index and decoder message are
                     // reported.
                     if (!result.enabled) {
                        if (this.state != null && this.state.getMode() != 0) {
                           this.filledUpTo = this.strip.nextIndex(row);
                        } else {
                           throw new FormatException(
                              StringUtils2.concatStrings(
                                 "The strip ",
                                 IntConversions.formatIntDefault(this.strip.getStripIndex()),
                                 " has corrupt data and cannot be decoded. Error: ",
                                 result.title
                              )
                           );
                        }
                     }
                  }
               }
            }

            // Long pixels skip dispatch and go straight to the RectVisitor; int pixels pass
            // through dispatch when the state allows it, then premultiplication, then writeRows.
            if (sixteenBit) {
               long[] widePixels = ValueConverter.castTo(pixels, long[].class);
               if (this.owner.isAlphaPremultiplied()) {
                  this.owner.premultiplyArgb64(widePixels, 0, widePixels.length);
               }

               ((RectVisitor)this.source)
                  .visit(area, widePixels, area.location(), new IntPoint(area.right(), area.bottom()));
            } else {
               int[] narrowPixels = ValueConverter.castTo(pixels, int[].class);
               if (this.state == null || this.state.isEnabled()) {
                  this.dispatch(this.owner.getOptions(), narrowPixels, area, this.state);
               }

               if (this.owner.isAlphaPremultiplied()) {
                  this.owner.premultiplyArgb(narrowPixels, 0, narrowPixels.length);
               }

               this.source.writeRows(area, narrowPixels, area.location(), new IntPoint(area.right(), area.bottom()));
            }
         }
      }
   }
}
