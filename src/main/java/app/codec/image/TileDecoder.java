/*
 * Decodes a requested rectangle of a JPEG image strip by strip and hands the converted pixels to a
 * ByteRectVisitor. process clips the rectangle to the image and sizes strips in restart-interval
 * block rows. It then checks a memory estimate against the MemoryScope reservation, allocates the
 * decoder's raw plane buffers, builds the colour pipeline with createPipeline and calls
 * startDecode. decodeTile upsamples the raw planes, converts them through that pipeline and passes
 * a CroppedTileSink to Interlace. srcRegion and dstRegion carry state between these steps, so
 * setSource must precede process.
 */
package app.codec.image;

import app.array.pool.AbstractArrayPool;
import app.array.pool.ArrayPool;
import a.a.a.x5.b.a.alloc.MemoryScope;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.TooLargeException;
import app.debug.Log2;
import app.geometry.util.BufferUtil;
import app.geometry.util.IccProfiles;
import app.geometry.util.Interlace;
import app.geometry.util.ItemProcessor;
import app.geometry.util.StreamHolder;
import app.geometry.util.StreamRegistry;
import app.codec.decoder.ProgressiveDecoder;
import app.imaging.ByteRectVisitor;
import app.imaging.ColorModel2;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RenderSettings;
import app.imaging.SeekableStream;
import app.io.files.Stream;
import app.threadflag.ThreadFlag;
import image.pixel.convert.CmykToRgb;
import image.pixel.convert.InvertedCmykToRgbConverter;
import image.pixel.convert.PassThroughConverter;
import image.pixel.convert.PixelConverter;
import image.pixel.convert.PixelFormatConverter;
import image.pixel.convert.YCbCrToRgbaConverter;
import jpeg.marker.IntMath;
import xmp.error.XmpBadValueException;
import xmp.error.XmpBaseException;

public class TileDecoder implements ItemProcessor {

    private final ProgressiveDecoder decoder;

    private final ByteRectVisitor output;

    private final RenderSettings imageInfo;

    /**
     * True only when target settings were given and their colour type differs from the decoder
     * header's; it selects the converting branches of createPipeline and enlarges the memory
     * estimate.
     */
    private final boolean converting;

    private final StreamHolder options;

    /**
     * Source area of the current strip: x 0, the full padded width, starting at the strip's first
     * block row.
     */
    private IntRect srcRegion = new IntRect();

    /**
     * Requested area of the current strip; only this part is converted, positioned relative to
     * srcRegion.
     */
    private IntRect dstRegion = new IntRect();

    private Object userData;

    private MemoryScope source;

    private ComponentBuffer pipeline;

    private ContentState context;

    private final ArrayPool<Byte> bufferPool;


    public TileDecoder(ProgressiveDecoder decoder, ByteRectVisitor output, RenderSettings imageInfo,
                       StreamHolder options, ContentState context) {
        this.decoder = decoder;
        this.output = output;
        this.options = options;
        // Without explicit settings the decoder's own header becomes the target, so no conversion
        // occurs.
        this.imageInfo = imageInfo == null ? decoder.getHeader() : imageInfo;
        this.converting = (imageInfo != null) &&
                (decoder.getHeader().getColorSpace().getColorType() != imageInfo.getColorSpace().getColorType());

        if (context != null) {
            this.userData = context.getData();
            this.context = context;
        }

        // Pool for the byte arrays used by each ComponentBuffer; process releases it on every
        // exit.
        this.bufferPool = AbstractArrayPool.create(byte.class, 1);
    }


    public final void setSource(MemoryScope source) {
        this.source = source;
    }


    public void decodeTile(Object data, int restartMarker) {
        // Data that does not coerce to a ProgressiveDecoder is ignored.
        ProgressiveDecoder decoder = ValueConverter.coerce(data, ProgressiveDecoder.class);
        if (decoder == null) {
            return;
        }
        byte[][] components = decoder.getRawData();
        try {
            FrameHeader[] frameComponents = this.decoder.getContext().getMode().getComponents();
            for (int i = 0; i < frameComponents.length; i++) {
                // Each plane is upsampled by the object from its component's getQuantTable to the
                // full srcRegion width and height before conversion.
                components[i] = frameComponents[i].getQuantTable().upsample(components[i],
                        this.srcRegion.width(), this.srcRegion.height());
            }

            IntRect localRect = this.dstRegion.copy();
            // Shifting by srcRegion's origin gives the crop inside the strip buffer; for example,
            // dstRegion at (30, 70) with srcRegion starting at (0, 64) becomes (30, 6).
            localRect.translate(-this.srcRegion.left(), -this.srcRegion.top());

            byte[] result = this.pipeline.convertPlanes(components, localRect);
            ItemProcessor visitor = new CroppedTileSink(result, this.dstRegion,
                    this.imageInfo.getColorSpace().getChannelCount(), this.output);

            // The sink accepts dstRegion itself or any sub-rectangle of it that Interlace hands
            // over.
            Interlace.processWithMode(this.dstRegion, visitor, this.context);
        } finally {
            // Clearing the slots drops the upsampled planes even when conversion throws, so
            // process has to allocate buffers again.
            FrameHeader[] frameComponents = decoder.getContext().getMode().getComponents();
            for (int i = 0; i < frameComponents.length; i++) {
                components[i] = null;
            }
        }
    }


    /**
     * Tile notifications are ignored.
     */
    public void onTile(Object data, int restartMarker, IntRect rect) {
    }


    /**
     * Must run after srcRegion and dstRegion are set for the strip, because strides and the crop
     * come from them. The input stride is width × decoder channels × sample bits / 8, e.g. 1024 ×
     * 3 × 8 / 8 = 3072 bytes; the output stride is crop width × target channels.
     */
    public void createPipeline() {
        IntRect localRect = this.dstRegion.copy();
        localRect.translate(-this.srcRegion.left(), -this.srcRegion.top());

        ColorModel2 decoderModel = this.decoder.getHeader().getColorSpace();
        ColorModel2 imageModel = this.imageInfo.getColorSpace();

        // Same colour type: pixels are only cropped and copied, never converted.
        if (!this.converting) {
            PixelConverter converter = new PassThroughConverter();
            converter.initialize(this.srcRegion.width(), this.srcRegion.height(),
                    this.srcRegion.width() * decoderModel.getChannelCount() *
                            (this.decoder.getContext().getMode().getSampleBits() & 0xFF) / 8,
                    null, decoderModel, localRect, null, imageModel,
                    localRect.width() * imageModel.getChannelCount(),
                    0, null, null, 0, this.userData);
            this.pipeline = new ComponentBuffer(converter, imageModel.getChannelCount(),
                    this.srcRegion.width(), this.bufferPool);
            return;
        }

        // Colour types 4 and 5 take profile-based or dedicated converters; every other type goes
        // through PixelFormatConverter with the target colour model.
        if (decoderModel.getColorType() != 4) {
            if (decoderModel.getColorType() != 5) {
                PixelConverter converter = PixelFormatConverter.convert(this.srcRegion.width(),
                        this.srcRegion.height(),
                        this.srcRegion.width() * decoderModel.getChannelCount() *
                                (this.decoder.getContext().getMode().getSampleBits() & 0xFF) / 8,
                        null, decoderModel, localRect, this.imageInfo.getColorModel(),
                        imageModel, localRect.width() * imageModel.getChannelCount(),
                        0, null, null, 0, this.userData);
                this.pipeline = new ComponentBuffer(converter, imageModel.getChannelCount(),
                        this.srcRegion.width(), this.bufferPool);
                return;
            }

            boolean useIcc = false;
            PixelConverter converter;
            SeekableStream invertedStream = null;
            SeekableStream imageStream = null;

            // The profile path is taken when either the options' source or stream is present and
            // open; a missing one is replaced by IccProfiles.loadSwopProfile or loadSrgbProfile.
            if ((this.options.getSource() != null && !this.options.isClosed()) ||
                    (this.options.getStream() != null && !this.options.isClosed())) {
                Stream invertedIn = ((this.options.getSource() != null &&
                        !this.options.isClosed()) ?
                        this.options.getSource() : IccProfiles.loadSwopProfile()).getStream();

                Stream imageIn = ((this.options.getStream() != null &&
                        !this.options.isClosed()) ?
                        this.options.getStream() : IccProfiles.loadSrgbProfile()).getStream();

                invertedStream = new SeekableStream(invertedIn);
                imageStream = new SeekableStream(imageIn);

                converter = new InvertedCmykToRgbConverter();
                useIcc = true;
            } else {
                // With no profile supplied, type 5 falls back to YCbCrToRgbaConverter.
                converter = new YCbCrToRgbaConverter();
            }

            try {
                converter.initialize(this.srcRegion.width(), this.srcRegion.height(),
                        this.srcRegion.width() * decoderModel.getChannelCount() *
                                (this.decoder.getContext().getMode().getSampleBits() & 0xFF) / 8,
                        null, decoderModel, localRect, null, imageModel,
                        localRect.width() * imageModel.getChannelCount(),
                        0, null, null, 0, this.userData);

                if (useIcc) {
                    ((InvertedCmykToRgbConverter) converter)
                            .configure(invertedStream, imageStream, true, true);
                }

                this.pipeline = new ComponentBuffer(converter, imageModel.getChannelCount(),
                        this.srcRegion.width(), this.bufferPool);
            } finally {
                // The profile streams are released after configuration, even when initialization
                // throws.
                if (useIcc) {
                    StreamRegistry.releaseStream(invertedStream);
                    StreamRegistry.releaseStream(imageStream);
                }
            }
            return;
        }

        // Colour type 4 always uses CmykToRgb, with the same choice of profile streams as above.
        Stream cmykIn = ((this.options.getSource() != null &&
                !this.options.isClosed()) ?
                this.options.getSource() : IccProfiles.loadSwopProfile()).getStream();

        Stream rgbIn = ((this.options.getStream() != null &&
                !this.options.isClosed()) ?
                this.options.getStream() : IccProfiles.loadSrgbProfile()).getStream();

        SeekableStream cmykStream = new SeekableStream(cmykIn);
        SeekableStream rgbStream = new SeekableStream(rgbIn);

        try {
            CmykToRgb converter = new CmykToRgb();
            converter.initialize(this.srcRegion.width(), this.srcRegion.height(),
                    this.srcRegion.width() * decoderModel.getChannelCount() *
                            (this.decoder.getContext().getMode().getSampleBits() & 0xFF) / 8,
                    null, decoderModel, localRect, null, imageModel,
                    localRect.width() * imageModel.getChannelCount(),
                    0, null, null, 0, this.userData);
            converter.configure(cmykStream, rgbStream, true, true);
            this.pipeline = new ComponentBuffer(converter, imageModel.getChannelCount(),
                    this.srcRegion.width(), this.bufferPool);
        } finally {
            StreamRegistry.releaseStream(cmykStream);
            StreamRegistry.releaseStream(rgbStream);
        }
    }


    @Override
    public void process(IntRect rect) {
        try {
            ScanState scanState = this.decoder.getContext();
            ThreadFlag interruptFlag = ThreadFlag.forCurrentThread();

            // Locking the shared config content serializes runs that use the same scan
            // configuration, since reset and decodeScans change it.
            synchronized (scanState.getConfig().getContent()) {
                scanState.getConfig().reset();
                this.decoder.addListener(this);

                this.decoder.decodeScans(scanState.getConfig(), rect, -1, -1, -1, false);
                this.decoder.setupScanRange();

                // The mode's sampling fields hold the image width and height as unsigned 16-bit
                // values.
                int width = scanState.getMode().getHorizontalSampling() & 0xFFFF;
                int height = scanState.getMode().getVerticalSampling() & 0xFFFF;
                IntRect clipRect = IntRect.intersection(new IntRect(0, 0, width, height), rect);

                // totalWidth is the row length of every raw plane buffer and of srcRegion.
                int totalWidth = IntMath.alignUp(scanState.getMode().getHorizontalSampling() & 0xFFFF,
                        scanState.getMode().getWidth() * 8);
                // restartSamples is the pixel height of one strip row, restart interval × 8;
                // lastTileY is the index of the image's last such row.
                int restartSamples = scanState.getMode().getRestartInterval() * 8;
                int lastTileY = IntMath.ceilDiv(scanState.getMode().getVerticalSampling() & 0xFFFF,
                        restartSamples) - 1;

                // The first pass tries the whole clip at once, because nextY starts at the clip
                // bottom and tileEndRow at the last row.
                int yPos = clipRect.y();
                int nextY = clipRect.bottom();
                // With restartSamples 16 and clip rows 40 to 100, this gives strip rows 2 to 6,
                // five in all.
                int firstTileRow = clipRect.y() / restartSamples;
                int lastTileRow = IntMath.ceilDiv(clipRect.bottom(), restartSamples) - 1;
                int tileRowCount = lastTileRow - firstTileRow + 1;

                IntRect tempRect = new IntRect();
                int startX = clipRect.x();
                int tileWidth = clipRect.width();
                int tileEndRow = lastTileRow;

                while (yPos < nextY) {
                    // Interruption is checked once per strip, so it takes effect between strips.
                    if (interruptFlag != null && interruptFlag.isSet()) {
                        throw new XmpBadValueException("The operation has been interrupted.");
                    }

                    try {
                        tempRect.setLeft(startX);
                        tempRect.setTop(yPos);
                        tempRect.setWidth(tileWidth);
                        tempRect.setHeight(nextY - yPos);

                        // Half the reservation, capped by the largest single allocation; a
                        // non-positive result skips the estimate.
                        int reservedMemory = MemoryScope.minLimit(
                                (int) this.source.reserve(this) / 2, BufferUtil.getMaxAllocation());

                        if (reservedMemory > 0) {
                            // Estimate the memory needed for the current strip of block rows.
                            IntRect bounds = tempRect.copy();
                            ScanState currentScan = this.decoder.getContext();
                            int tileRows = tileEndRow - firstTileRow + 1;
                            FrameHeader[] components = currentScan.getMode().getComponents();
                            int planeCount = components.length;
                            // The estimate counts one byte per sample per plane over the full
                            // padded width, e.g. 2 rows × 1024 × 16 × 3 planes = 98304. It adds 16
                            // bytes per sampling unit per component, plus the pixel area and, when
                            // converting, that area scaled by the channel ratio.
                            long requiredMemory = (long) tileRows * totalWidth * restartSamples * planeCount;

                            for (FrameHeader component : components) {
                                requiredMemory += (long) ((component.getVerticalSampling() & 0xFF)
                                        * tileRows
                                        * ((component.getHorizontalSampling() & 0xFF) *
                                        currentScan.getComponentCount()) << 4);
                            }

                            IntRect startRect = TileRects.tileRect(firstTileRow, lastTileY,
                                    currentScan.getMode().getRestartInterval(), bounds);
                            IntRect endRect = TileRects.tileRect(tileEndRow, lastTileY,
                                    currentScan.getMode().getRestartInterval(), bounds);

                            IntRect tileRect = new IntRect(startRect.left(), startRect.top(),
                                    endRect.width(), endRect.bottom() - startRect.y());

                            long pixelMemory = tileRect.width() * tileRect.height() * planeCount;
                            requiredMemory += pixelMemory;

                            if (this.converting) {
                                ColorModel2 currentModel = this.decoder.getHeader().getColorSpace();
                                requiredMemory += this.imageInfo.getColorSpace().getChannelCount() * pixelMemory
                                        / currentModel.getChannelCount();
                            }

                            // Over the limit, a multi-row strip is rejected, while a single-row
                            // strip, the smallest possible, only logs a warning and proceeds.
                            if (requiredMemory > reservedMemory) {
                                if (firstTileRow != tileEndRow) {
                                    throw new TooLargeException();
                                }
                                Log2.logMessage(StringUtils2.formatMessage("WARNING: The memory limit {0} bytes is not enough to allocate " +
                                                "a JPEG DCT processing buffer {1}x{2} and related " +
                                                "structures which require {3} bytes.",
                                        new Object[] {reservedMemory, totalWidth, restartSamples, requiredMemory}));
                            }
                        }

                        // Each plane holds all strip rows at full width; computing in long keeps
                        // the product from overflowing before the int check.
                        long bufferLength = (long) tileRowCount * restartSamples * totalWidth;
                        if (bufferLength > Integer.MAX_VALUE) {
                            throw new TooLargeException();
                        }
                        int bufferSize = (int) bufferLength;

                        // srcRegion covers whole strip rows over the padded width and dstRegion
                        // only the requested part, so the pipeline crops.
                        this.srcRegion = new IntRect(0, firstTileRow * restartSamples, totalWidth,
                                tileRowCount * restartSamples);
                        tempRect.copyTo(this.dstRegion);

                        createPipeline();

                        ScanState currentScan = this.decoder.getContext();
                        FrameHeader[] components = currentScan.getMode().getComponents();
                        byte[][] buffers = this.decoder.getRawData();
                        if (buffers == null) {
                            // At least ten slots are created, and a shorter existing array grows
                            // to the component count; either result is stored back on the decoder.
                            buffers = new byte[Math.max(10, components.length)][];
                            this.decoder.setRawData(buffers);
                        } else if (buffers.length < components.length) {
                            buffers = java.util.Arrays.copyOf(buffers, components.length);
                            this.decoder.setRawData(buffers);
                        }

                        for (int i = 0; i < components.length; i++) {
                            // A buffer is reused only when it is long enough for this strip.
                            if (buffers[i] == null || buffers[i].length < bufferSize) {
                                buffers[i] = new byte[bufferSize];
                            }
                            // Successive approximation is reset for each component before each
                            // strip is decoded.
                            components[i].setSuccessiveApprox(0);
                        }

                        this.decoder.startDecode(firstTileRow, tileEndRow, lastTileY, tempRect);
                        this.source.tryGc();

                        // Advances to the next strip, keeping the same row count unless it would
                        // pass the clip's last row.
                        yPos = nextY;
                        if (yPos < clipRect.bottom()) {
                            firstTileRow = yPos / restartSamples;
                            tileEndRow = firstTileRow + tileRowCount - 1;

                            if (tileEndRow > lastTileRow) {
                                tileRowCount = lastTileRow - firstTileRow + 1;
                                tileEndRow = lastTileRow;
                            }

                            nextY = MathOps.minInt((tileEndRow + 1) * restartSamples, clipRect.bottom());
                        } else {
                            // Setting nextY to yPos ends the loop.
                            nextY = yPos;
                        }
                    } catch (OutOfMemoryError error) {
                        // On allocation failure the plane buffers are dropped so their memory can
                        // be reclaimed before the retry.
                        byte[][] buffers = this.decoder.getRawData();
                        if (buffers != null) {
                            int count = Math.min(scanState.getMode().getComponents().length, buffers.length);
                            for (int i = 0; i < count; i++) {
                                buffers[i] = null;
                            }
                        }

                        // A single-row strip cannot shrink further, so the error reaches the outer
                        // handler.
                        if (tileRowCount <= 1) {
                            throw error;
                        }

                        // Retry the same position with half as many block rows.
                        tileRowCount >>= 1;
                        // For example, 5 rows from row 2 become 2 rows ending at row 3, and nextY
                        // moves to 4 × restartSamples or the clip bottom.
                        tileEndRow = firstTileRow + tileRowCount - 1;
                        Log2.requireTrue(tileEndRow <= lastTileRow);
                        nextY = MathOps.minInt((tileEndRow + 1) * restartSamples, clipRect.bottom());
                    }
                }
            }
        } catch (OutOfMemoryError error) {
            // Any allocation failure that escapes the retry loop is reported as an image-too-large
            // error.
            throw new XmpBaseException("Cannot allocate image in memory. " +
                    "Image size exceeds memory size", error);
        } finally {
            // Runs on every exit: it removes the listener added above and releases the pooled
            // buffers and the memory reservation.
            this.decoder.removeListener(this);
            this.bufferPool.release();
            this.source.release(this);
            this.source.tryGc();
        }
    }


    /**
     * Passes the pixels of rectangles inside a strip's dstRegion to the output visitor, cropping
     * from the converted buffer when a rectangle is smaller than the region.
     */
    final static class CroppedTileSink implements ItemProcessor {

        private final IntRect sourceRegion = new IntRect();

        /**
         * Bytes per pixel, taken from the target colour space's channel count.
         */
        private final int bytesPerPixel;

        private final ByteRectVisitor sink;

        private final byte[] pixels;


        public CroppedTileSink(byte[] pixels, IntRect sourceRegion, int bytesPerPixel, ByteRectVisitor sink) {
            this.pixels = pixels;
            sourceRegion.copyTo(this.sourceRegion);
            this.bytesPerPixel = bytesPerPixel;
            this.sink = sink;
        }


        @Override
        public final void process(IntRect rect) {
            int rectHeight = rect.height();

            // A rectangle equal to the whole region is passed on without copying.
            if (rect.left() == this.sourceRegion.left() &&
                    rect.top() == this.sourceRegion.top() &&
                    rect.width() == this.sourceRegion.width() &&
                    rectHeight == this.sourceRegion.height()) {
                this.sink.visitBytes(rect, this.pixels, new IntPoint(rect.left(), rect.top()),
                        new IntPoint(rect.right(), rect.bottom()));
                return;
            }

            int offsetY = rect.top() - this.sourceRegion.top();
            int offsetX = rect.left() - this.sourceRegion.left();
            // Rows are copied out of the region-sized buffer; for example, region width 100, 3
            // bytes per pixel, rect offset (10, 5) and width 20 give start 1530, source stride 300
            // and destination stride 60.
            int srcOffset = (offsetY * this.sourceRegion.width() + offsetX) * this.bytesPerPixel;
            int srcStride = this.sourceRegion.width() * this.bytesPerPixel;
            int dstStride = rect.width() * this.bytesPerPixel;

            byte[] output = new byte[rect.width() * rectHeight * this.bytesPerPixel];
            int dstOffset = 0;

            for (int y = 0; y < rectHeight; y++) {
                System.arraycopy(this.pixels, srcOffset, output, dstOffset, dstStride);
                srcOffset += srcStride;
                dstOffset += dstStride;
            }

            this.sink.visitBytes(rect, output, new IntPoint(rect.left(), rect.top()),
                    new IntPoint(rect.right(), rect.bottom()));
        }
    }
}
