/*
 * Holds an image as a list of frames. The first frame supplies the size, frame count and alpha
 * answer, and it serves as the pixel source. An instance is built either blank, with one bitmap
 * frame of a given size, or by decoding a WebP stream into one frame per decoded layer and copying
 * header values into the options. Encoding writes a single row buffer for at most one frame, and
 * otherwise writes a set of layered buffers with extra header fields. Every constructor path ends
 * in initialize, which needs a first frame.
 */
package app.image.frame;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.NullValueException;
import app.chart.settings.DirectoryParams;
import a.a.a.x5.collections.GrowableList;
import app.geometry.util.CallerChecker;
import app.geometry.util.SettingsUtils;
import app.image.buffer.PixelBuffer;
import app.image.codec2.DelegatingTileSink;
import app.image.codec2.ImageHeader;
import app.image.codec2.ImageWriter2;
import app.image.codec2.WebpImage;
import app.imaging.AdjustableImage;
import app.imaging.ContentState;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.io.files.Stream;

public final class AnimatedImage extends AdjustableImage {
    private BitmapFrame bitmapFrame;
    private final GrowableList<FrameInfo> frames = new GrowableList<>();
    /**
     * This is captured once, when the instance is built. When it is true, the decoding constructor
     * skips memory tracking.
     */
    private final boolean fastPath = CallerChecker.isCalledFromLibrary();
    private DirectoryParams options;

    public AnimatedImage(int width, int height, DirectoryParams params) {
        this(width, height, params, null);
    }

    /**
     * This chains to the settings constructor and then adds one blank frame before initialize, so
     * initialize finds a first frame on this path.
     */
    private AnimatedImage(int width, int height, DirectoryParams params, ContentState tag) {
        this(params, null);
        addFrame(new BitmapFrame(width, height));
        initialize();
    }

    private AnimatedImage(DirectoryParams settings, ContentState tag) {
        // A null settings object is replaced with defaults, so options is non-null afterwards.
        this.options = settings == null ? new DirectoryParams() : settings;
        if (tag != null) {
            setTag(tag);
        }
    }

    private AnimatedImage(Stream data, ContentState tag) {
        this(new DirectoryParams(), tag);
        WebpImage webp = new WebpImage(data, this);
        webp.setColorProfile(this);
        PixelBuffer[] layers = webp.getLayers();
        for (int i = 0; i < layers.length; i++) {
            // Each frame wraps the shared layer array plus its own index, so frame i reads decoded
            // layer i.
            addFrame(new BitmapFrame(layers, i));
        }
        DirectoryParams opts = options;
        ImageHeader header = webp.getState();
        // The mask reads the delay as unsigned 32 bits. For example, a header value of -1 becomes
        // 4294967295 rather than a negative offset.
        opts.setOffset(header.getDelay() & 0xFFFFFFFFL);
        // The mask reads the transparent index as unsigned 16 bits. For example, -1 becomes 65535.
        opts.setCount(header.getTransparentIndex() & 0xFFFF);
        opts.setEnabled(header.isFlagA());
        opts.setScale(header.getScale());
        if (!fastPath) {
            // trackMemory receives a one-element array so it can update the position, and the
            // result is copied back into the field afterwards.
            long[] position = { this.position };
            RasterImage.trackMemory(position, data);
            this.position = position[0];
        }
        initialize();
    }

    private void initialize() {
        // A null first frame aborts construction with NullValueException.
        if (frames.getAt(0) == null) {
            throw new NullValueException("The image don't contain frames");
        }
        // The first frame is cached here. Until this runs, the size and frame count getters return
        // zero.
        this.bitmapFrame = (BitmapFrame) frames.getAt(0);
        setSourceChecked(new DelegatingTileSink(this.bitmapFrame));
    }

    public static void writeImage(RasterImageBase inImage, Stream outStream, IntRect rect, DirectoryParams params) {
        ImageWriter2 writer;
        ImageHeader header = new ImageHeader();
        header.setFlagA(params.isEnabled());
        // The rectangle width goes into the quality field and its height into the height field.
        // All shared header fields are set before the layout is chosen.
        header.setQuality(rect.width());
        header.setHeight(rect.height());
        header.setScale(params.getScale());
        header.setDelay((int) params.getOffset());
        // The casts narrow the options. The offset keeps its low 32 bits and the count its low 16
        // bits, which mirrors the masks applied when decoding.
        header.setTransparentIndex((short) params.getCount());
        // view has the size of rect but starts at the origin. It is what the post-processing step
        // receives.
        IntRect view = new IntRect(0, 0, rect.width(), rect.height());
        AnimatedImage webp = ValueConverter.coerce(inImage, AnimatedImage.class);
        FrameInfo[] frames = webp != null ? webp.getFrames() : null;
        // Only an input that coerces to AnimatedImage and has more than one frame takes the
        // layered path. Any other input, including a one-frame animation, is encoded as a single
        // buffer cut from rect.
        if (webp != null && frames.length > 1) {
            header.setFlagF(true);
            // "VP8X" as a big-endian FourCC
            header.setQualityLevel(1448097880);
            PixelBuffer[] data = new PixelBuffer[frames.length];
            int k = 0;
            for (FrameInfo frame : frames) {
                // Frames that do not coerce to AdjustableImage are skipped. k counts only the
                // buffers actually filled.
                AdjustableImage tile = ValueConverter.coerce(frame, AdjustableImage.class);
                if (tile != null) {
                    data[k] = new PixelBuffer();
                    data[k].allocate(tile.getWidth(), tile.getHeight(), 0);
                    // Each tile's row buffer is cut with the same rect used for a single-image
                    // write.
                    int[] rowMajor = tile.createRowBuffer(rect);
                    SettingsUtils.processIfNeeded(tile, rowMajor, view);
                    data[k].setArgbPixels(rowMajor);
                    data[k].setOffsetX(frame.getOffsetY());
                    data[k].setOffsetY(frame.getOffsetX());
                    data[k].setLayer(frame.getFlags());
                    k++;
                }
            }
            writer = new ImageWriter2(outStream, data, header);
        } else {
            int[] rowMajor = inImage.createRowBuffer(rect);
            SettingsUtils.processIfNeeded(inImage, rowMajor, view);
            writer = new ImageWriter2(outStream, rowMajor, header);
        }
        writer.write();
    }

    private void addFrame(FrameInfo frame) {
        // Adding to a disposed image fails. A frame that does not coerce to RasterImage is
        // dropped, and a kept frame gets this image as its container.
        checkNotDisposed();
        RasterImage ri = ValueConverter.coerce(frame, RasterImage.class);
        if (ri != null) {
            frames.append(frame);
            ri.setContainer(this);
        }
    }

    public static AnimatedImage decode(Stream data, ContentState tag) {
        return new AnimatedImage(data, tag);
    }

    private FrameInfo[] getFrames() {
        return frames.toArray(new FrameInfo[0]);
    }

    @Override
    protected final boolean supportsPixelFormat(int format) {
        // Format 5 is reported only when a source exists and it is not a DelegatingTileSink. All
        // other formats defer to the base class.
        if (format == 5) {
            return getSource() != null && !ValueConverter.isInstanceOfType(getSource(), DelegatingTileSink.class);
        }
        return super.supportsPixelFormat(format);
    }

    @Override
    public final void resizeWithFlags(int newWidth, int newHeight, int flags) {
        checkNotDisposed();
        // Only BitmapFrame entries are resized, and other frame types keep their size.
        for (FrameInfo frame : getFrames()) {
            if (ValueConverter.isInstanceOfType(frame, BitmapFrame.class)) {
                BitmapFrame skFrame = ValueConverter.coerce(frame, BitmapFrame.class);
                skFrame.resizeWithFlags(newWidth, newHeight, flags);
            }
        }
    }

    @Override
    protected final void onRenderStart() {
        // The frame takes over the current source first, and only then does this image point its
        // source at that frame. This keeps the previous pixels reachable through the frame.
        this.bitmapFrame.setSourceUnwrapped(getSource());
        setSourceUnwrapped(this.bitmapFrame);
    }

    @Override
    protected final void renderRegion(int width, int height) {
        // Rendering a region is handled as a resize to the requested size.
        resize(width, height);
    }

    @Override
    protected final void readData(Stream data) {
        ImageWriter2 writer;
        DirectoryParams opts = options;
        FrameInfo[] frames = getFrames();
        // Zero or one frame writes a flat buffer of the whole bounds, with only the flag and size
        // set. The delay and count options are written only in the layered case.
        if (frames.length <= 1) {
            int[] rowMajor = createRowBuffer(getBounds());
            ImageHeader header = new ImageHeader();
            header.setFlagA(opts.isEnabled());
            header.setQuality(getWidth());
            header.setHeight(getHeight());
            writer = new ImageWriter2(data, rowMajor, header);
        } else {
            PixelBuffer[] layers = new PixelBuffer[frames.length];
            int k = 0;
            for (FrameInfo frame : frames) {
                AdjustableImage tile = ValueConverter.coerce(frame, AdjustableImage.class);
                if (tile != null) {
                    layers[k] = new PixelBuffer();
                    layers[k].allocate(tile.getWidth(), tile.getHeight(), 0);
                    // Unlike writeImage, each layer here is cut from the tile's own bounds.
                    int[] rowMajor = tile.createRowBuffer(tile.getBounds());
                    layers[k].setArgbPixels(rowMajor);
                    layers[k].setOffsetX(frame.getOffsetY());
                    layers[k].setOffsetY(frame.getOffsetX());
                    layers[k].setLayer(frame.getFlags());
                    k++;
                }
            }
            ImageHeader header = new ImageHeader();
            header.setFlagA(opts.isEnabled());
            header.setFlagF(true);
            header.setQuality(getWidth());
            header.setHeight(getHeight());
            header.setDelay((int) opts.getOffset());
            header.setTransparentIndex((short) opts.getCount());
            // "VP8X" as a big-endian FourCC
            header.setQualityLevel(1448097880);
            writer = new ImageWriter2(data, layers, header);
        }
        writer.write();
    }

    @Override
    public final int getHeight() {
        // The field is read once into a local, and zero is returned before initialize has cached
        // the first frame.
        BitmapFrame skFrame = this.bitmapFrame;
        return skFrame != null ? skFrame.getHeight() : 0;
    }

    @Override
    public final int getWidth() {
        BitmapFrame skFrame = this.bitmapFrame;
        return skFrame != null ? skFrame.getWidth() : 0;
    }

    @Override
    public final int getFrameCount() {
        BitmapFrame skFrame = this.bitmapFrame;
        return skFrame != null ? skFrame.getFrameCount() : 0;
    }

    @Override
    public final long getMemoryUsage() {
        return 8192 / 4;
    }

    @Override
    public final boolean isFalseFlag() {
        return this.bitmapFrame != null ? this.bitmapFrame.isFalseFlag() : false;
    }
}
