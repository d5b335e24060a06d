/*
 * Models one GIF frame held in a container and writes it out as an image descriptor, an optional
 * frame palette, then the encoded palette-index pixels. Frame settings live in a flag byte: the
 * palette size code in the low bits, 128 when the frame has its own palette, 64 for interlaced and
 * 32 for sorted. The color-space hooks keep that byte in step with palette changes. Transparency
 * is not stored here but in a GraphicControlExtension that must sit directly before this frame in
 * its container: getGraphicControl finds it, and setTransparentIndex inserts one when it is
 * missing. Pixel output runs from writeImage into FrameEncoder, which renders the region, maps
 * ARGB pixels to indices and feeds the LZW encoder.
 */
package a.a.a.x5.gif;

import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.alloc.AllocatorFactory;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import image.gif.block.ImageOwner;
import app.lib.media.engine.internal.impl.gifio.PayloadCodec;
import app.codec.lzw.ImageEncoder;
import app.codec.lzw.VariableWidthEncoder;
import app.error.ImageException;
import app.geometry.util.Interlace;
import app.geometry.util.InterlaceFilter;
import app.geometry.util.ItemProcessor;
import app.geometry.util.PaletteCache;
import app.imaging.AdjustableImage;
import app.imaging.ByteRectVisitor;
import app.imaging.Color2;
import app.imaging.ContentState;
import app.imaging.DisposableBase;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.RasterImageBase;
import app.imaging.RowWriter;
import app.imaging.SeekableStream;
import app.imaging.StateListener;
import app.io.files.Stream;
import app.io2.StreamWriter;
import app.threadflag.ThreadFlag;
import image.gif.block.Block;
import image.palette.DepthTables;
import xmp.error.XmpBadValueException;
import xmp.error.XmpBaseException;

public final class GifImage extends AdjustableImage implements Block {
    private byte flags;
    private int leftPos;
    private int topPos;
    /**
     * Bits per pixel, kept in 2..8 by the constructor clamp and by setBitsPerPixel; writeImage
     * writes it as the first byte of the pixel data.
     */
    private byte bitsPerPixel2;
    /**
     * Frame size, held as unsigned 16-bit values by the constructor and replaced by renderRegion.
     */
    private int width;
    private int height;

    /**
     * Encodes one frame rectangle. Pixels arrive either as ARGB ints in writeRows, which maps them
     * to palette indices in pixelBuffer, or as ready index bytes in visitBytes. Encoded output
     * goes to outputBuffer through writeBytes. The remaining field counts pixels still expected,
     * and when it reaches zero the encoder is finished.
     */
    static final class FrameEncoder extends DisposableBase implements ItemProcessor, StateListener, RowWriter, ByteRectVisitor {
        private int bufferPos;
        private final IntRect frameDescriptor = new IntRect();
        private final RasterImageBase gifImage;
        private final PaletteCache paletteMapper;
        private final SeekableStream outputBuffer;
        private final VariableWidthEncoder encoder;
        /**
         * Pixels of the frame rectangle not yet received; it starts at width times height.
         */
        private int remaining;
        /**
         * Sized for the whole frame, so writeRows hands it to the encoder only when it is full or
         * when the frame ends.
         */
        private final byte[] pixelBuffer;
        private InterlaceFilter blockWriter;

        public FrameEncoder(RasterImageBase image, SeekableStream stream, PathSegments palette, int bits, IntRect rect, int diffThreshold) {
            this.gifImage = image;
            this.paletteMapper = new PaletteCache(palette);
            this.outputBuffer = new SeekableStream(stream.getStream());
            this.outputBuffer.rewind();
            // A positive threshold selects ImageEncoder, which also gets the palette and the
            // transparent index (-1 when no control block precedes the frame); zero selects the
            // plain VariableWidthEncoder.
            if (diffThreshold > 0) {
                int transparentIndex;
                GifImage gif = ValueConverter.coerce(image, GifImage.class);
                if (gif == null || gif.getGraphicControl() == null) {
                    transparentIndex = -1;
                } else {
                    // The & 255 turns the signed byte into an index in 0..255, so it can never be
                    // mistaken for the -1 that means no transparency.
                    transparentIndex = gif.getGraphicControl().getTransparentIndex() & 255;
                }
                this.encoder = new ImageEncoder(this, bits, diffThreshold, palette, transparentIndex);
            } else {
                this.encoder = new VariableWidthEncoder(this, bits);
            }
            this.encoder.startEncoding();
            rect.copyTo(this.frameDescriptor);
            this.remaining = rect.width() * rect.height();
            this.pixelBuffer = (byte[]) AllocatorFactory.forType(0).allocate(Byte.TYPE, rect.width() * rect.height());
            this.blockWriter = new InterlaceFilter(image, this.frameDescriptor, this, palette, true);
        }

        /**
         * finish(true) acts only while pixels are still outstanding, for example when the
         * rectangle reaches past the image. Once the count has reached zero, writeRows or
         * visitBytes has already finished the encoder, and this check stops a second finish.
         * finish(false) always flushes the filter, encodes the buffered bytes and finishes the
         * encoder.
         */
        public final void finish(boolean finishEncoder) {
            if (!finishEncoder || this.remaining > 0) {
                this.blockWriter.flushPending();
                this.encoder.encode(this.pixelBuffer, this.bufferPos);
                this.encoder.finish(this.frameDescriptor.height());
            }
        }

        @Override
        public final void visitBytes(IntRect rect, byte[] pixelData, IntPoint offset, IntPoint size) {
            // These bytes are already palette indices, so they skip pixelBuffer and go straight to
            // the encoder.
            this.encoder.encode(pixelData, pixelData.length);
            this.remaining -= pixelData.length;
            if (this.remaining == 0) {
                this.encoder.finish(this.frameDescriptor.height());
            }
        }

        @Override
        public final void writeRows(IntRect rect, int[] pixelData, IntPoint offset, IntPoint size) {
            byte[] buffer = this.pixelBuffer;
            int bufferOffset = this.bufferPos;
            PaletteCache mapper = this.paletteMapper;
            // Each pass maps no more than the free buffer space or the rest of the input,
            // whichever is smaller. For example, with 6 free bytes and 10 pixels, 6 are mapped,
            // the full buffer is encoded and emptied, and the next pass maps the other 4.
            int remaining = MathOps.minInt(buffer.length - bufferOffset, pixelData.length);
            GifImage gif = ValueConverter.coerce(this.gifImage, GifImage.class);
            int transparentIndex = (gif == null || gif.getGraphicControl() == null) ? -1 : gif.getGraphicControl().getTransparentIndex() & 255;
            // Interruption is checked for every pixel through the current thread's flag, so a long
            // frame can be stopped in the middle of a row.
            ThreadFlag token = ThreadFlag.forCurrentThread();
            int i = 0;
            do {
                int count = 0;
                if (transparentIndex == -1) {
                    while (count < remaining) {
                        if (token != null && token.isSet()) {
                            throw new XmpBadValueException("The operation has been interrupted.");
                        }
                        buffer[bufferOffset] = (byte) mapper.lookup(pixelData[i]);
                        count++;
                        i++;
                        bufferOffset++;
                    }
                } else {
                    while (count < remaining) {
                        if (token != null && token.isSet()) {
                            throw new XmpBadValueException("The operation has been interrupted.");
                        }
                        int pixel = pixelData[i];
                        i++;
                        // fully transparent pixels take the transparent palette index
                        buffer[bufferOffset] = pixel == 0 ? (byte) transparentIndex : (byte) mapper.lookup(pixel);
                        count++;
                        bufferOffset++;
                    }
                }
                // A full buffer is handed to the encoder and refilled from the start; a partly
                // filled buffer waits for the next call or for finish.
                if (buffer.length - bufferOffset == 0) {
                    this.encoder.encode(buffer, bufferOffset);
                    bufferOffset = 0;
                }
                remaining = MathOps.minInt(buffer.length - bufferOffset, pixelData.length - i);
            } while (remaining > 0);
            this.bufferPos = bufferOffset;
            // For example, a 4×2 frame starts with remaining 8. One call with 8 pixels fills and
            // encodes the buffer and leaves bufferPos 0 and remaining 0, so finish(false) encodes
            // an empty tail and finishes the encoder with height 2.
            this.remaining -= pixelData.length;
            if (this.remaining == 0) {
                finish(false);
            }
        }

        @Override
        public final void writeBytes(byte[] buffer, int size) {
            this.outputBuffer.write(buffer, 0, size);
        }

        @Override
        public final void process(IntRect rect) {
            // Renders through blockWriter, which was constructed with this encoder as its target.
            this.gifImage.render(rect, this.blockWriter);
        }

        @Override
        public final void onIndexChanged(int index) {
        }

        @Override
        public final void onFinished() {
        }

        @Override
        public final void visitBytesWith(IntRect rect, byte[] data, IntPoint destOffset, IntPoint srcOffset, ContentState state) {
            throw new NotSupportedException();
        }

        @Override
        protected final void disposeUnmanaged() {
            // Releases the filter and the stream wrapper that this encoder created, before the
            // base-class cleanup.
            this.blockWriter.dispose();
            this.outputBuffer.dispose();
            super.disposeUnmanaged();
        }
    }

    /**
     * Only the block directly before this frame in its container counts. Any other position, or no
     * image.gif.block.GifImage container, gives null.
     */
    public final GraphicControlExtension getGraphicControl() {
        Block previousBlock;
        if (ValueConverter.isInstanceOfType(getContainer(), image.gif.block.GifImage.class)) {
            // Scans a copy of the container's block list for this exact object, compared by
            // reference.
            Block[] blocks = ValueConverter.coerce(getContainer(), image.gif.block.GifImage.class).copyBlocks();
            for (int i = 0; i < blocks.length; i++) {
                if (blocks[i] == this) {
                    if (i > 0) {
                        previousBlock = blocks[i - 1];
                        if (ValueConverter.isInstanceOfType(previousBlock, GraphicControlExtension.class)) {
                            return (GraphicControlExtension) previousBlock;
                        }
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Marks as transparent the palette entry chosen for color. If no control block sits directly
     * before this frame, a new one is inserted into the container at the index where the frame was
     * found. A frame missing from the block list changes nothing, and a frame without an image
     * container throws.
     */
    private void setTransparentIndex(int color, PathSegments colorPalette) {
        GraphicControlExtension ext = getGraphicControl();
        if (ext == null) {
            if (!(getContainer() instanceof image.gif.block.GifImage)) {
                throw new XmpBaseException("The block does not belong to any image and transparent color could not be set.");
            }
            Block[] blocks = ((image.gif.block.GifImage) getContainer()).copyBlocks();
            for (int i = 0; i < blocks.length; i++) {
                if (blocks[i] == this) {
                    image.gif.block.GifImage image = (image.gif.block.GifImage) getContainer();
                    ext = new GraphicControlExtension();
                    // The palette lookup result is cut to a byte to fit the one-byte index field.
                    ext.setTransparentIndex((byte) colorPalette.getStart(color));
                    ext.setTransparent(true);
                    image.insertBlock(i, ext);
                    return;
                }
            }
            return;
        }
        ext.setTransparentIndex((byte) colorPalette.getStart(color));
        ext.setTransparent(true);
    }

    public GifImage(int width, int height) {
        this(0, 0, width, height);
    }

    private GifImage(int left, int top, int width, int height) {
        this(null, 0, 0, width, height, null, false, false, (byte) 8);
    }

    public GifImage(int left, int top, int width, int height, PathSegments colorPalette, boolean isSorted, boolean isInterlaced, byte bitsPerPixel) {
        this(null, left, top, width, height, colorPalette, isSorted, isInterlaced, bitsPerPixel);
    }

    private GifImage(ImageOwner imageOwner, int left, int top, int width, int height, PathSegments colorPalette, boolean isSorted, boolean isInterlaced, byte bitsPerPixel) {
        super(colorPalette);
        // Only the low 16 bits of width and height are kept, so 70000 becomes 4464.
        width = width & 65535;
        height = height & 65535;
        this.flags = computeFlags(colorPalette, isSorted, isInterlaced);
        this.leftPos = left;
        this.topPos = top;
        // The value is compared unsigned and clamped to 2..8: (byte) -1 reads as 255 and becomes
        // 8, and 1 becomes 2. setBitsPerPixel rejects these same values instead of clamping them.
        if ((bitsPerPixel & 255) > 8) {
            this.bitsPerPixel2 = (byte) 8;
        } else if ((bitsPerPixel & 255) < 2) {
            this.bitsPerPixel2 = (byte) 2;
        } else {
            this.bitsPerPixel2 = bitsPerPixel;
        }
        this.width = width;
        this.height = height;
        if (imageOwner != null) {
            setSourceChecked(imageOwner);
            imageOwner.attach(this);
        }
    }

    /**
     * The size code counts the halvings from the entry count down to 2. For example, 256 entries
     * give 7 and flags 135 (7 | 128), and 2 entries give 0 and flags 128. A count of 1 throws, and
     * so does any odd count above 2, such as 6, which halves to 3. With no palette, bit 128 stays
     * clear.
     */
    public static byte computeFlags(PathSegments colorPalette, boolean isSorted, boolean isInterlaced) {
        byte flags = (byte) 0;
        if (colorPalette != null) {
            if (colorPalette.getLength() == 1) {
                throw new ArgumentOutOfRangeException("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
            }
            int colorsCount = colorPalette.getLength();
            byte size = (byte) 0;
            while (colorsCount > 2) {
                if ((colorsCount & 1) == 1) {
                    throw new ArgumentOutOfRangeException("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
                }
                colorsCount >>= 1;
                size = (byte) (size + (byte) 1);
            }
            flags = (byte) ((size & 255) | 0);
            flags = (byte) ((flags & 255) | 128);
        }
        if (isSorted) {
            flags = (byte) ((flags & 255) | 32);
        }
        return isInterlaced ? (byte) ((flags & 255) | 64) : flags;
    }

    public static GifImage create(ImageOwner imageOwner, int left, int top, int width, int height, PathSegments colorPalette, boolean isSorted, boolean isInterlaced, byte bitsPerPixel) {
        return new GifImage(imageOwner, left, top, width, height, colorPalette, isSorted, isInterlaced, bitsPerPixel);
    }

    /**
     * Writes the bits-per-pixel byte, then encodes the part of rect that overlaps the image.
     * maxCodeDiff must lie in 0..1000, and 0 selects the plain encoder.
     */
    public static void writeImage(RasterImageBase input, SeekableStream stream, PathSegments colorPalette, byte bitsPerPixel, boolean isInterlaced, IntRect rect, int maxCodeDiff) {
        if (colorPalette == null) {
            throw new NullArgumentException("palette");
        } else if (maxCodeDiff < 0 || maxCodeDiff > 1000) {
            throw new ArgumentException("GifOptions.MaxDiff must be in range [0, 1000].");
        } else {
            stream.writeByte(bitsPerPixel);
            IntRect frameRect = rect.copy();
            FrameEncoder encoder = new FrameEncoder(input, stream, colorPalette, bitsPerPixel & 255, frameRect, maxCodeDiff);
            try {
                IntRect area = IntRect.intersection(input.getBounds(), frameRect);
                // When the overlap is empty but rect is not, no pixels are rendered, and
                // finish(true) still finishes the encoder because remaining stays positive.
                if (area.width() > 0 && area.height() > 0) {
                    if (isInterlaced) {
                        // Interlaced frames go through Interlace.checkAndProcess with the full
                        // image size; other frames use processWithMode over the overlap.
                        Interlace.checkAndProcess(area, input.getWidth(), input.getHeight(), encoder, input);
                    } else {
                        Interlace.processWithMode(area, encoder, input);
                    }
                }
                encoder.finish(true);
            } finally {
                encoder.close();
            }
        }
    }

    /**
     * Writes the image descriptor: separator byte 44 (0x2C), then left, top, width and height as
     * shorts through StreamWriter, then the flag byte.
     */
    public static void writeDescriptor(SeekableStream stream, IntRect rect, byte flags) {
        stream.writeByte((byte) 44);
        StreamWriter writer = new StreamWriter(stream);
        writer.writeShort(rect.x());
        writer.writeShort(rect.y());
        writer.writeShort(rect.width());
        writer.writeShort(rect.height());
        stream.writeByte(flags);
    }

    @Override
    public final void notifyListeners(Stream stream) {
    }

    @Override
    protected final void onColorSpaceChanged(PathSegments oldPalette, PathSegments newPalette) {
        byte oldFlags = this.flags;
        // The sorted (32) and interlaced (64) bits carry over while the palette bits are
        // recomputed. A new 16-entry palette gives size code 3 plus bit 128, and a null palette
        // clears both.
        this.flags = computeFlags(newPalette, (oldFlags & 32) > 0, (oldFlags & 64) > 0);
        if (isLockedInChain()) {
            // A null new palette falls back to the effective palette, which throws if neither the
            // frame nor its container has one.
            setBitsPerPixel((byte) DepthTables.depthOf(newPalette == null ? getEffectivePalette() : newPalette));
        }
        super.onColorSpaceChanged(oldPalette, newPalette);
    }

    @Override
    protected final void onColorSpaceChanging(PathSegments oldPalette, PathSegments newPalette) {
        // When the frame is transparent, the ARGB value of its transparent colour is read before
        // the superclass handler runs, then marked as transparent in the incoming palette, so the
        // same colour stays transparent after the switch.
        if (isDisabledFlag()) {
            int argb = getColorSpaceDefault().getArgbValue();
            PathSegments palette = newPalette == null ? getEffectivePalette() : newPalette;
            setTransparentIndex(argb, palette);
        }
        super.onColorSpaceChanging(oldPalette, newPalette);
    }

    @Override
    protected final void renderRegion(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The frame palette takes priority over the container's; with neither, an ImageException is
     * thrown, so callers never receive null.
     */
    public static PathSegments resolvePalette(PathSegments primary, PathSegments secondary) {
        PathSegments palette = primary;
        if (palette == null) {
            palette = secondary != null ? secondary : null;
        }
        if (palette == null) {
            throw new ImageException("Cannot work with GIF frame pixels since palette is not present neither in GIF image nor in GIF frame. Tip: setup color palette first.");
        }
        return palette;
    }

    private PathSegments getEffectivePalette() {
        PathSegments containerPalette = getContainer() != null ? getContainer().getColorSpace() : null;
        return resolvePalette(getColorSpace(), containerPalette);
    }

    @Override
    protected final void readData(Stream stream) {
        // Writes the frame to the stream: the descriptor with left and top cut to 16 bits, the
        // frame's own palette only when it has one, then the pixels encoded with the effective
        // palette, this frame's bits per pixel and threshold 0.
        checkNotDisposed();
        SeekableStream encoderStream = new SeekableStream(stream);
        try {
            writeDescriptor(encoderStream, new IntRect(this.leftPos & 65535, this.topPos & 65535, this.width, this.height), this.flags);
            PathSegments palette = getColorSpace();
            if (palette != null) {
                PayloadCodec.writePalette(encoderStream, palette);
            }
            writeImage(this, encoderStream, getEffectivePalette(), this.bitsPerPixel2, isInterlaced(), getBounds(), 0);
        } finally {
            encoderStream.close();
        }
    }

    public final int getLeft() {
        checkNotDisposed();
        return this.leftPos;
    }

    public final int getTop() {
        checkNotDisposed();
        return this.topPos;
    }

    @Override
    public final boolean attachColorModel(PathSegments colorPalette) {
        // Sets the palette on the container, not on this frame; with no container it changes
        // nothing and returns false.
        boolean res = true;
        if (getContainer() == null) {
            res = false;
        }
        if (res) {
            getContainer().setColorSpace(colorPalette);
        }
        return res;
    }

    public final boolean isSorted() {
        checkNotDisposed();
        return (this.flags & 255 & 32) != 0;
    }

    public final boolean isInterlaced() {
        checkNotDisposed();
        return (this.flags & 255 & 64) != 0;
    }

    public final byte getPixelBits() {
        checkNotDisposed();
        return this.bitsPerPixel2;
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    public final void setBitsPerPixel(byte bpp) {
        checkNotDisposed();
        if ((bpp & 255) > 8) {
            throw new ArgumentOutOfRangeException("value", "Too big bits per pixel. The maximal allowed is 8 bits.");
        } else if ((bpp & 255) < 2) {
            throw new ArgumentOutOfRangeException("value", "Too small bits per pixel. The minimal allowed is 2 bits.");
        } else {
            this.bitsPerPixel2 = bpp;
        }
    }

    @Override
    public final int getFrameCount() {
        checkNotDisposed();
        // Returns the stored bits per pixel as an unsigned value in 2..8.
        return this.bitsPerPixel2 & 255;
    }

    @Override
    public final Color2 getColorSpaceDefault() {
        // Gives the colour at the transparent index of the effective palette. It falls back to the
        // default colour when there is no control block or the index is past the end of the
        // palette, so index 200 with a 16-entry palette gives the default.
        GraphicControlExtension ext = getGraphicControl();
        if (ext == null) {
            return Color2.getDefault();
        }
        PathSegments colorModel = getEffectivePalette();
        int index = ext.getTransparentIndex() & 255;
        if (colorModel != null && index < colorModel.getLength()) {
            return Color2.fromArgb(colorModel.getEnd(index));
        }
        return Color2.getDefault();
    }

    @Override
    public final long getMemoryUsage() {
        return 4L;
    }

    @Override
    public final boolean isDisabledFlag() {
        // True only when a control block directly precedes this frame and its transparency bit is
        // set.
        GraphicControlExtension ext = getGraphicControl();
        if (ext == null) {
            return false;
        }
        return ext.isTransparent();
    }

    @Override
    public final PathSegments getAttachedColorModel() {
        // With a container, its palette is returned even when null; the frame's own palette is
        // used only when there is no container.
        if (getContainer() != null) {
            return getContainer().getColorSpace();
        }
        return getColorSpace();
    }
}
