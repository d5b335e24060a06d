/*
 * Represents an indexed-colour raster image whose size, bit depth, compression and resolution live
 * in a BmpImage, with the palette held as the image's colour space. Saving runs readData, which
 * refreshes the palette count and pixel offset in bmp, then writeImage, which writes the header,
 * the palette entries and the pixels. Pixels flow through PixelSource, which clips each rectangle
 * and picks an int or byte path, then through RowSink, which hands rows to the
 * IndexedRasterDecoder. Depths of 1, 4 and 8 bits must carry a palette.
 */
package app.image.header;

import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.alloc.MemoryScope;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.memory.NativeMemory;
import a.a.a.x5.b.a.numeric.FixedPointMath;
import app.bmp.AbstractRasterDecoder;
import app.bmp.BmpImage;
import app.bmp.IndexedRasterDecoder;
import app.bmp.IndexedRasterDecoderFactory;
import app.error.StreamException;
import app.geometry.util.ByteInterlaceFilter;
import app.geometry.util.ImageSizeEstimator;
import app.geometry.util.IndexRemapper;
import app.geometry.util.Interlace;
import app.geometry.util.InterlaceFilter;
import app.geometry.util.LengthUnits;
import app.imaging.AdjustableImage;
import app.imaging.ByteRectVisitor;
import app.imaging.ColorModel2;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.RasterImageBase;
import app.imaging.RenderSettings;
import app.imaging.RowWriter;
import app.imaging.SeekableStream;
import app.io.files.Stream;

public final class PaletteImage extends AdjustableImage {
    private BmpImage bmp;



    /**
     * Builds a fresh header. A negative height throws StreamException, and a bit count of 8 or
     * less after toUnsignedShortByType requires a palette. Resolutions pass through
     * LengthUnits.toInches and are rounded half to even before being stored.
     */
    public PaletteImage(int width, int height, int bitsPerPixel,

                        PathSegments palette, long compression,
                        double horizontalResolution,
                        double verticalResolution)
        {
            if (height < 0) throw new StreamException("The height should be positive.");
            if (ValueConverter.toUnsignedShortByType(bitsPerPixel, 8) <= 8 && palette == null) {
                throw new ArgumentException("Palette should be specified for images with 8 bits per pixel or less.", "palette");
            }
            // Starts from an empty header given its defaults by initDefaults, then overrides the
            // chosen fields.
            BmpImage header = new BmpImage((ImageHeader) null);
            header.initDefaults();
            header.setHeight(height);
            header.setWidth(width);
            header.setBitCount(bitsPerPixel);
            header.setCompression(compression);
            header.setXPelsPerMeter(FixedPointMath.roundHalfEvenInt(LengthUnits.toInches(horizontalResolution)));
            header.setYPelsPerMeter(FixedPointMath.roundHalfEvenInt(LengthUnits.toInches(verticalResolution)));
            // bmp is assigned before the palette is set because getBitDepth and the size getters
            // all read through it.
            bmp = header;
            setColorSpace(palette);
        }

        /**
         * Wraps an existing header. The decoder is optional and, when given, is installed through
         * setSourceChecked.
         */
        private PaletteImage(BmpImage bmp, PathSegments filter, AbstractRasterDecoder predictor)
        {
            super(filter);
            this.bmp = bmp;
            if (predictor != null) {
                setSourceChecked(predictor);
            }
        }


        public static PaletteImage wrapState(BmpImage bmpInfoHeader, PathSegments colorSpace, AbstractRasterDecoder imagePredictor1)
        {
            return new PaletteImage(bmpInfoHeader, colorSpace, imagePredictor1);
        }

        /**
         * Writes the header, then the palette, then the pixel data to output. The header goes out
         * before the palette check, so a missing palette at 1, 4 or 8 bits throws after those
         * header bytes are already in the stream.
         */
        public static void writeImage(RasterImageBase ie, SeekableStream output, BmpImage header, PathSegments colorPalette, IntRect boundingBox)
        {
            header.writeTo(output);
            if ((ValueConverter.toUnsignedShortByType(Integer.valueOf(header.getBitCount()), 8) == 1 || ValueConverter.toUnsignedShortByType(Integer.valueOf(header.getBitCount()), 8) == 4 || ValueConverter.toUnsignedShortByType(Integer.valueOf(header.getBitCount()), 8) == 8) &&
                    colorPalette == null)
            {
                throw new NullArgumentException("palette", "The palette must present for 1,4 and 8 bits per pixel.");
            }
            if (colorPalette != null) {
                    int r, g, b;
                byte[] colorEntry = new byte[4];
                    int pixelCount = colorPalette.getLength();
                    // Each entry is four bytes: the low byte of the value, then bits 8 to 15, then
                    // bits 16 to 23, then 0xFF. For example, 0x00112233 is written as 33 22 11 FF.
                    for (int i = 0; i < pixelCount; i++) {
                        colorEntry[3] = (byte) 0xff;
                        int colorPixel = colorPalette.getEnd(i);
                        b = colorPixel >> 16;
                        g = colorPixel >> 8;
                        r = colorPixel;
                        colorEntry[2] = (byte) b;
                        colorEntry[1] = (byte) g;
                        colorEntry[0] = (byte) r;
                        output.writeBytes(colorEntry);
                    }
            }
            // The decoder is built over the same output the header and palette went to. settings
            // combines the header's pixel format and row size with the image's own palettes and
            // bit depth.
            IndexedRasterDecoder decoder = IndexedRasterDecoderFactory.create(output, header, colorPalette);
            RenderSettings settings = new RenderSettings();
            settings.setColorSpace(header.getPixelFormat());
            settings.setColorModel(colorPalette);
            settings.setAlphaPalette(ie.getAlphaPalette());
            settings.setBitsPerPixel(ie.getBitsPerPixel());
            settings.setPalette(ie.getPalette());
            settings.setRowBytes(header.getRowBytes());
            PixelSource pixelSource = new PixelSource(ie, decoder, settings, boundingBox);
            // Interlace.processWithMode receives the image bounds and pixelSource, whose process
            // method clips every rectangle to boundingBox.
            Interlace.processWithMode(ie.getBounds4(), pixelSource, ie);

            // For non-RLE output the stream length is set to the header's file size taken as
            // unsigned 32-bit. RLE output keeps whatever length the writing produced.
            if(!header.isRle()) {
                output.setLength(header.getFileSize() & 0xFFFFFFFFL);
            }
        }

        /**
         * Only depths 1, 4 and 8 reject a null or empty palette. Other depths accept any palette,
         * including null, before the base class handles the change.
         */
        @Override
        protected final void onColorSpaceChanging(PathSegments oldColorSpace, PathSegments newColorSpace)
        {
            if (getBitDepth() == 1 || getBitDepth() == 4 || getBitDepth() == 8) {
                if (newColorSpace == null) {
                    throw new NullArgumentException("newPalette", "The palette must present for 1,4 and 8 bits per pixel.");
                }
                else if (newColorSpace.getLength() == 0) {
                    throw new ArgumentOutOfRangeException("newPalette", "The palette entries count should be more than 0 for 1,4 and 8 bits per pixel.");
                }
            }
            super.onColorSpaceChanging(oldColorSpace, newColorSpace);
        }

        /**
         * Only the header's width and height change here; no pixel data is touched.
         */
        @Override
        protected final void renderRegion(int width, int height)
        {
            bmp.setWidth(width);
            bmp.setHeight(height);
        }

        @Override
        protected final void readData(Stream memory) {
            if (this.getColorSpace() != null) {
                int colorCount;
                // A closed palette supplies its own length; otherwise the count is 2 to the power
                // of the bit depth, so 8 bits gives 256.
                if (this.getColorSpace().isClosed()) {
                    colorCount = this.getColorSpace().getLength();
                }
                else {
                    colorCount = 1 << this.getBitDepth();
                }
                // The offset swaps the previous colorsUsed × 4 for the new one, e.g. offset 54 with
                // no previous colours and 256 colours becomes 1078.
                long previousPaletteBytes = ValueConverter.toUnsignedLongByType(bmp.getColorsUsed(), 10) << 2;
                bmp.setColorsUsed(ValueConverter.toUnsignedLongByType(colorCount, 9));
                // the pixel data follows the four-byte palette entries
                bmp.setOffset(ValueConverter.toUnsignedLongByType(ValueConverter.toUnsignedLongByType(bmp.getOffset(), 10) - previousPaletteBytes
                        + ValueConverter.toUnsignedLongByType(ValueConverter.toUnsignedLongByType(bmp.getColorsUsed(), 10) << 2, 10), 10));
            }
            // The wrapper is disposed in finally, so it is released even when writeImage throws.
            SeekableStream stream = new SeekableStream(memory);
            try {
                    writeImage(this, stream, bmp, this.getColorSpace(), this.getBounds4());
            }
            finally
            {
                stream.dispose();
            }
        }

        public final ImageHeader getHeader() {
            return bmp.getInfoHeader();
        }

        public final long getStreamLength() {
            return bmp.getCompression();
        }

        /**
         * Returns the absolute value, so a stored height of -100 reports 100.
         */
        @Override
        public final int getHeight()
        {
            return MathOps.absInt(bmp.getHeight());
        }

        @Override
        public final int getWidth()
        {
            return bmp.getWidth();
        }

        @Override
        public final ColorModel2 getRawDataFormat()
        {
            return bmp.getPixelFormat();
        }

        /** Bits per pixel (the raster image's getFrameCount). */
        @Override
        public final int getFrameCount()
        {
            return getBitDepth();
        }

        /**
         * Keeps only the low 16 bits of the bit count, so 0x10008 reads as 8.
         */
        public final int getBitDepth()
        {
            return bmp.getBitCount() & 0xFFFF;
        }

        @Override
        public final long getMemoryUsage()
        {
            return 2L;
        }

        /**
         * Feeds rows to the decoder for one writeImage call. scratchRect holds the bounding box
         * that every process call clips to, and settings and target supply what the byte and int
         * paths need.
         */
        final static class PixelSource implements ImageSizeEstimator {
            private final IndexedRasterDecoder decoder;
            private final RenderSettings settings;
            private final RasterImageBase target;
            private final IntRect scratchRect;

            public PixelSource(RasterImageBase target, IndexedRasterDecoder predictor, RenderSettings settings, IntRect boundingBox) {
                scratchRect = new IntRect();
                this.target = target;
                this.decoder = predictor;
                this.settings = settings;
                boundingBox.copyTo(scratchRect);
            }

            /**
             * Returns the row byte count the decoder computes for rect, for a single row.
             */
            @Override
            public final long estimateRegionBytes(IntRect rect)
            {
                return decoder.computeRowLayout(rect).rowBytes;
            }

            /**
             * Multiplies row bytes by the rectangle height; for example, 40 bytes per row over 10
             * rows gives 400.
             */
            @Override
            public final long estimateRowBytes(IntRect rect)
            {
                return decoder.computeRowLayout(rect).rowBytes * rect.getHeight();
            }

            /**
             * Always throws; the memory scope is available only from the target's policy through
             * getValue.
             */
            @Override
            public final void setValue(MemoryScope typedMemoryScope)
            {
                throw new UnsupportedFormatException();
            }

            @Override
            public final MemoryScope getValue()
            {
                return target.getPolicy();
            }

            @Override
            public final void process(IntRect rect)
            {
                // Because of the clipping, a rectangle wholly outside the bounding box, or one
                // with zero width or height, returns without writing.
                final IntRect transformedBounds = IntRect.intersection(rect, this.scratchRect);
                {
                    if (transformedBounds.getWidth() <= 0 || transformedBounds.getHeight() <= 0) {
                        return;
                    }
                    PaletteImage.PixelSource.RowSink sink = new PaletteImage.PixelSource.RowSink(decoder);
                    // A target that is not ready or not cacheable is rendered through the int path
                    // with InterlaceFilter; otherwise the byte path copies through
                    // writeIntersection.
                    if (!target.isReady() || !target.isCacheable())
                    {
                        InterlaceFilter line = new InterlaceFilter(target, scratchRect, sink, target.getColorSpace());

                        try {
                            // With the disabled flag set, rendered values first pass through an
                            // IndexRemapper built from the two ARGB values before reaching the
                            // filter.
                            if (target.isDisabledFlag()) {
                                IndexRemapper mapper = new IndexRemapper(target.getColorSpaceDefault().getArgbValue(), target.getDefaultOptions().getArgbValue(), line);
                                target.render(transformedBounds, mapper);

                            } else {
                                target.render(transformedBounds, line);
                            }
                        } finally {
                            // Closed in finally, so a failing render still releases the filter.
                            line.close();
                        }
                        // Returns here so the byte path below never also runs for the same
                        // rectangle.
                        return;
                    }
                    ByteInterlaceFilter dataSource = new ByteInterlaceFilter(
                            target,
                            settings,
                            scratchRect,
                            sink);

                    try {
                        target.writeIntersection(
                                transformedBounds,
                                scratchRect,
                                settings,
                                dataSource);
                    } finally {
                        dataSource.close();
                    }
                }
            }

            @Override
            public final long estimateTotalBytes() {
                // Adds four int sizes, one long size and 32; with 4-byte ints and 8-byte longs
                // that is 16 + 8 + 32 = 56.
                return (NativeMemory.sizeOf(int.class) << 2) + NativeMemory.sizeOf(long.class) + 32;
            }

            /**
             * Adapter that serves both the int and the byte row callbacks by passing rect.copy()
             * and the buffer to the decoder; origin and end are ignored.
             */
            static final class RowSink implements RowWriter, ByteRectVisitor {
                private final IndexedRasterDecoder decoder;

                public RowSink(IndexedRasterDecoder predictor) {
                    decoder = predictor;
                }

                @Override
                public final void writeRows(IntRect rect, int[] buffer, IntPoint origin, IntPoint end) {
                    decoder.decodeToPixels(rect.copy(), buffer);
                }

                @Override
                public final void visitBytes(IntRect rect, byte[] buffer, IntPoint origin, IntPoint end) {
                    // Byte rows are handed over starting at buffer offset 0.
                    decoder.decodeRows(rect.copy(), buffer, 0);
                }

                @Override
                public final void visitBytesWith(IntRect rect, byte[] buffer, IntPoint origin, IntPoint end, ContentState transparent) {
                    // The variant that carries a ContentState is not supported and always throws.
                    throw new NotSupportedException();
                }
            }
        }

}
