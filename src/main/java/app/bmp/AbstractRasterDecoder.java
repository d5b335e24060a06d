/*
 * Connects a BMP pixel area on a stream to the imaging pipeline. render reads stored rows and has
 * the subclass turn them into int pixels for a RowWriter. process reads the same rows and converts
 * them byte to byte into the format described by RenderSettings, for a ByteRectVisitor. Both paths
 * build a job and hand it, with the shared ContentState, to Interlace.processWithMode, and both
 * jobs read raw rows through JobBase.decodeRowBytes and RasterDecoder.computeRowLayout. Subclasses
 * supply decodeRow and may override onPaletteBytes; setSource must be called before process.
 */
package app.bmp;

import a.a.a.x5.b.a.alloc.SimpleSlot;
import a.a.a.x5.b.a.alloc.SizeCalculator;
import a.a.a.x5.b.a.array.IntConversions;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.memory.NativeMemory;
import app.geometry.util.Holder;
import app.geometry.util.ImageSizeEstimator;
import app.geometry.util.Interlace;
import app.image.header.PaletteImage;
import app.imaging.ByteRectVisitor;
import app.imaging.ColorModel2;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.RenderSettings;
import app.imaging.Renderer;
import app.imaging.RowWriter;
import app.imaging.SeekableStream;
import codec.marker.Tag;
import image.pixel.convert.PixelFormatConverter;
import image.pixel.unpack.Rgb16Unpacker;
import io.synced.SyncedStream;

public abstract class AbstractRasterDecoder	extends RasterDecoder implements Renderer {
	
	/**
	 * Passed to Interlace.processWithMode for both job types; PixelWriteJob also hands its
	 * getData() value to the format converter when it is not null.
	 */
	private final ContentState pool;
	/**
	 * Set by setSource; process reads its policy, so a NullPointerException follows if process
	 * runs before setSource.
	 */
	private PaletteImage source;
	
	protected AbstractRasterDecoder(BmpImage header, SeekableStream stream,
			PathSegments palette, ContentState pool) {
		super(header, stream, palette);
		this.pool = pool;
	}
	
	public void setSource(PaletteImage source) {
        this.source = source;
    }

    /**
     * Called by PixelWriteJob.process with the raw rows of each rectangle before conversion; the
     * same array is the converter's input, so an override that changes it changes what gets
     * converted.
     */
    public void onPaletteBytes(byte[] bytes) {
        // Does nothing by default.
    }
    

    /**
     * Fills pixels (width*height ints) from rows, the raw bytes read for offset; rowOffset is the
     * number of bytes per stored row in rows, as worked out by PixelReadJob.process.
     */
    public abstract void decodeRow(int[] pixels, byte[] rows, IntRect offset, int rowOffset);

    @Override
    public void render(IntRect sourceRegion, RowWriter surface) {
        PixelReadJob readJob = new PixelReadJob(this, surface);
        Interlace.processWithMode(sourceRegion, readJob, this.pool);
    }

    @Override
    public boolean isReady() {
        return true;
    }
    
    @Override
    public void process(IntRect sourceRectangle, RenderSettings settings, ByteRectVisitor sink) {
        PixelWriteJob writeJob = new PixelWriteJob(this, settings, sink);
        // Copies the policy of the PaletteImage given to setSource into the job before it is
        // scheduled.
        writeJob.setValue(this.source.getPolicy());
        Interlace.processWithMode(sourceRectangle, writeJob, this.pool);
    }
    
    @Override
    public RenderSettings getOptions() {
        final RenderSettings options = new RenderSettings();
        final BmpImage header = this.getHeader();
        ColorModel2 sourcePixels = null;
        options.setColorModel(this.getPalette());
        options.setRowBytes(header.getRowBytes());
        // Masking with 0xFFFF keeps the bit count in 0..65535 whatever the sign of the stored
        // value.
        final int bitCount = header.getBitCount() & 0xFFFF;
        switch (bitCount) {
            case 1: {
                sourcePixels = ColorModel2.indexed1();
                break;
            }
            case 2: {
                sourcePixels = ColorModel2.indexed2();
                break;
            }
            case 4: {
                sourcePixels = ColorModel2.indexed4();
                break;
            }
            case 8: {
                sourcePixels = ColorModel2.indexed8();
                break;
            }
            case 16: {
            	// 16-bit data is either 5-6-5 or 5-5-5 RGB; ValueConverter.coerce views this
            	// decoder as an Rgb16Unpacker, the type RasterDecoderFactory builds for 16 bits,
            	// to ask which.
            	Rgb16Unpacker reader = ValueConverter.coerce(this, Rgb16Unpacker.class);
                sourcePixels = (reader.isRgb565() ? ColorModel2.rgb16Bpp565() : ColorModel2.rgb16Bpp555());
                break;
            }
            case 24: {
                sourcePixels = ColorModel2.rgb24Bpp();
                break;
            }
            case 32: {
                sourcePixels = ColorModel2.rgb32Bpp();
                break;
            }
            default: {
                // Any other depth, for example 12, ends here with the count in the message.
                throw new UnsupportedFormatException(StringUtil.concatStrings("The ", IntConversions.formatIntDefault(bitCount), " bits count is not supported."));
            }
        }
        options.setColorSpace(sourcePixels);
        return options;
    }
    
    /**
     * Reads a rectangle's stored rows and decodes them into ints for a RowWriter; its estimates
     * count one int per pixel plus the raw bytes.
     */
    static final class PixelReadJob extends JobBase implements ImageSizeEstimator {
        private final RowWriter source;
        
        public PixelReadJob(AbstractRasterDecoder owner, RowWriter data) {
            super(owner);
            this.source = data;
        }
        
        @Override
        public final long estimateRegionBytes(IntRect rectangle) {
            // One row: width ints plus the raw bytes of one stored row of the rectangle.
            long num = SizeCalculator.arraySize(Integer.TYPE, rectangle.width());
            return num + SizeCalculator.arraySize(Byte.TYPE, this.decoder.computeRowLayout(rectangle).rowBytes);
        }
        
        @Override
        public final long estimateRowBytes(IntRect rectangle) {
            // Whole rectangle: width*height ints plus height stored rows. For example, a 10x4
            // rectangle whose layout has 5 raw bytes per row gives 40 ints and 20 bytes.
            long num = SizeCalculator.arraySize(Integer.TYPE, rectangle.width() * rectangle.height());
            return num + SizeCalculator.arraySize(Byte.TYPE, this.decoder.computeRowLayout(rectangle).rowBytes * rectangle.height());
        }
        
        @Override
        public final long estimateTotalBytes() {
            // Fixed minimum: one-element int and byte arrays.
            long num = SizeCalculator.arraySize(Integer.TYPE, 1);
            return num + SizeCalculator.arraySize(Byte.TYPE, 1);
        }
        
        @Override
        public final void process(IntRect rectangle) {
            // multiplyExact throws ArithmeticException if width*height overflows int.
            int len = Math.multiplyExact(rectangle.width(), rectangle.height());
            // A positive counter caps the pixel count of one rectangle; zero or a negative value
            // disables the cap.
            int counter = Holder.getCounter();
            if (counter > 0 && len > counter) {
                throw new OutOfMemoryError();
            }
            int[] pixels = new int[len];
            byte[] sourceBytes = this.decodeRowBytes(rectangle);
            // Bytes per stored row of this rectangle; a zero-height rectangle makes this division
            // throw ArithmeticException.
            final int offset = sourceBytes.length / rectangle.height();
            this.decoder.decodeRow(pixels, sourceBytes, rectangle, offset);
            // Rows are delivered from the rectangle's origin to its right/bottom corner.
            this.source.writeRows(rectangle, pixels, rectangle.origin(), new IntPoint(rectangle.right(), rectangle.bottom()));
        }
    }
    
    /**
     * Converts a rectangle's stored bytes straight into the byte format described by the
     * RenderSettings given at construction, and passes them to a ByteRectVisitor.
     */
    static final class PixelWriteJob extends JobBase implements ImageSizeEstimator {
        private final Tag sourceRange;
        private final int rowSize;
        private final ColorModel2 pixelType;
        private final Tag targetRange;
        private final int channelCount;
        private final PathSegments palette;
        private final ByteRectVisitor sink;
        private final int pixelCount;
        
        PixelWriteJob(AbstractRasterDecoder owner, RenderSettings options, ByteRectVisitor target) {
            super(owner);
            this.sink = target;
            this.pixelType = options.getColorSpace();
            this.palette = options.getColorModel();
            this.rowSize = options.getBufferOffset();
            this.sourceRange = options.getPalette();
            this.targetRange = options.getAlphaPalette();
            this.channelCount = options.getBitsPerPixel();
            // Taken from RenderSettings.getRowBytes; it is the output bytes per row when sizing
            // the result buffer and is also passed to the converter.
            this.pixelCount = options.getRowBytes();
        }
        
        @Override
        public final long estimateRegionBytes(final IntRect rectangle) {
            // Memory for one row: a stored source row plus one row of a default header with the
            // source width at the target depth.
            final RowLayout layout = this.decoder.computeRowLayout(rectangle);
            long num = 0L;
            num += SizeCalculator.arraySize(Byte.TYPE, layout.rowBytes);
            final BmpImage header = new BmpImage();
            header.initDefaults();
            header.setWidth(this.decoder.getHeader().getWidth());
            header.setBitCount(this.pixelType.getBitsPerPixel() & 0xFFFF);
            num += SizeCalculator.arraySize(Byte.TYPE, header.getRowBytes());
            return num;
        }
        
        @Override
        public final long estimateRowBytes(final IntRect rectangle) {
            final RowLayout layout = this.decoder.computeRowLayout(rectangle);
            long num = 0L;
            // Same as estimateRegionBytes, scaled by the rectangle height.
            num += SizeCalculator.arraySize(Byte.TYPE, layout.rowBytes * rectangle.height());
            final BmpImage header = new BmpImage();
            header.initDefaults();
            header.setWidth(this.decoder.getHeader().getWidth());
            header.setBitCount(this.pixelType.getBitsPerPixel() & 0xFFFF);
            num += SizeCalculator.arraySize(Byte.TYPE, header.getRowBytes() * rectangle.height());
            return num;
        }
        
        @Override
        public final long estimateTotalBytes() {
            // Fixed overhead independent of the rectangle: four ints, one long, 32 bytes and two
            // bytes.
            long num = 0L;
            num += NativeMemory.sizeOf(Integer.TYPE) * 4;
            num += NativeMemory.sizeOf(Long.TYPE);
            num += 32;
            num += NativeMemory.sizeOf(Byte.TYPE) * 2;
            return num;
        }
        
        @Override
        public final void process(final IntRect rectangle) {
            // Raw rows are read first and offered to onPaletteBytes before conversion.
            final byte[] sourceBytes = this.decodeRowBytes(rectangle);
            this.decoder.onPaletteBytes(sourceBytes);
            final BmpImage header = this.decoder.getHeader();
            BmpImage target = null;
            target = new BmpImage();
            target.initDefaults();
            target.setWidth(header.getWidth());
            target.setBitCount(this.pixelType.getBitsPerPixel() & 0xFFFF);
            // Output is pixelCount bytes per row for each row of the rectangle; multiplyExact
            // throws on int overflow.
            final byte[] data = new byte[Math.multiplyExact(this.pixelCount, rectangle.height())];
            Object extension = null;
            // The pool is optional here; without it the converter gets a null extension.
            if (this.decoder.pool != null) {
                extension = this.decoder.pool.getData();
            }
            // The converter is built from the full source image geometry, palette and format plus
            // the target settings, then converts just this rectangle from sourceBytes into data,
            // both starting at index 0.
            PixelFormatConverter.convert(header.getWidth(), header.getHeight(), header.getRowBytes(), this.decoder.getPalette(), header.getPixelFormat(), rectangle, this.palette, this.pixelType, this.pixelCount, this.rowSize, this.sourceRange, this.targetRange, this.channelCount, extension).convert(rectangle, sourceBytes, 0, data, 0);
            this.sink.visitBytes(rectangle, data, rectangle.origin(), new IntPoint(rectangle.right(), rectangle.bottom()));
        }
    }
    
    /**
     * Shared base for both jobs: keeps the owning decoder and reads raw rows for a rectangle.
     */
    static class JobBase extends SimpleSlot {
        protected final AbstractRasterDecoder decoder;
        
        protected JobBase(AbstractRasterDecoder owner) {
            this.decoder = owner;
        }
        
        /**
         * Returns the rectangle's stored rows packed back to back, rowBytes each, in top-to-bottom
         * order of the rectangle whatever order the file stores them in. Example: in a bottom-up
         * image of height 100 with stored row size R, a rectangle at top 0 is first read at pixel
         * offset + 99*R, and each next read moves R bytes back.
         */
        protected final byte[] decodeRowBytes(final IntRect rectangle) {
            final RowLayout layout = this.decoder.computeRowLayout(rectangle);
            final byte[] bytes = new byte[Math.multiplyExact(layout.rowBytes, rectangle.height())];
            final int rowBytes = layout.rowBytes;
            long byteOffset = layout.byteOffset;
            final long rowStride = layout.rowStride;
            final int height = rectangle.height();
            // Reads go through a SyncedStream over the decoder's underlying stream, closed in the
            // finally block even when a read fails.
            final SyncedStream reader = new SyncedStream(this.decoder.getStream().getStream());
            try {
                for (int i = 0; i < height; ++i) {
                    // Each row is found by seeking, because rows lie rowStride apart in the file
                    // and rowStride is negative for bottom-up images.
                    reader.setPosition(byteOffset);
                    reader.read(bytes, i * rowBytes, rowBytes);
                    byteOffset += rowStride;
                }
            }
            finally {
                reader.close();
            }
            return bytes;
        }
    }
}
