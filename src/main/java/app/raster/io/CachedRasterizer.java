/*
 * Holds a width-by-height image at four bytes per pixel in one of three stores, picked in the
 * constructor: a pooled int buffer, a pooled byte buffer, or a stream. writePixels and render each
 * wrap the current store and paint in a fresh RasterTransfer, so both work on the same storage.
 * createProcessor either keeps a usable mask for clipping and returns this object, or hands the
 * store to a new TileTransferStage and sets delegated so disposal no longer frees the buffers. The
 * stream and processor methods this class does not serve throw NotSupportedException.
 */
package app.raster.io;

import a.a.a.x5.b.a.alloc.MemoryScope;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.NotSupportedException;
import app.geometry.util.SettingsUtils;
import app.geometry.util.ChainedPixelWriter;
import app.geometry.util.DelegatingPixelWriter;
import app.geometry.util.BufferAllocator;
import app.geometry.util.CombinedSource;
import app.geometry.util.ImageRenderer;
import app.geometry.util.Interlace;
import app.geometry.util.ProcessorFactory;
import app.buffer.proxy.ElementBufferProxy;
import app.imaging.AbstractStream;
import app.imaging.ByteRectVisitor;
import app.imaging.DisposableBase;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.RasterImageBase;
import app.imaging.RectVisitor;
import app.imaging.RenderSettings;
import app.imaging.RowWriter;
import app.imaging.SeekableStream;
import app.io.files.Stream;

public final class CachedRasterizer extends AbstractStream
        implements CombinedSource, ProcessorFactory {
    private final int width, height;
    private PathSegments paint;
    private RasterImageBase clipMask;
    private final MemoryScope arrayPool;
    private ElementBufferProxy<Integer> intBuffer;
    private ElementBufferProxy<Byte> byteBuffer;
    /**
     * Set once the buffers are handed to a TileTransferStage, which then owns them.
     */
    private boolean delegated = false;

    public CachedRasterizer(int width, int height, PathSegments paint, MemoryScope arrayPool) {
        this.width = width;
        this.height = height;
        this.paint = paint;
        this.arrayPool = arrayPool;

        // falls back from an int buffer to a byte buffer to a stream
        int len = width * height;
        long len8 = (long)width * height << 2;

        if (BufferAllocator.getStorageMode() == 1 || len <= 0) {
            setStream(BufferAllocator.allocate(len8));
        } else {
            try {
                intBuffer = arrayPool.allocateSized(int.class, len);
            } catch (OutOfMemoryError | ArithmeticException ex) {}
            if (intBuffer == null) {
                len <<= 2;
                try {
                    // The byte buffer is tried only when the byte count fits in an int; e.g. 30000
                    // by 30000 pixels is 3.6 billion bytes, which does not, so the stream is used.
                    if (len8 == len)
                        byteBuffer = this.arrayPool.allocateSized(byte.class, len);
                } catch (OutOfMemoryError | ArithmeticException ex) {}
                if (byteBuffer == null)
                    setStream(BufferAllocator.allocate(len8));
            }
        }
    }

    @Override
    protected final void disposeUnmanaged() {
        // After delegation the buffers are left for the TileTransferStage that now holds them.
        if (!delegated) { // transfered to next stage
            if (intBuffer != null) {
                intBuffer.dispose();
                intBuffer = null;
            }
            if (byteBuffer != null) {
                byteBuffer.dispose();
                byteBuffer = null;
            }
        }
        super.disposeUnmanaged();
    }

    @Override
    protected final void readData(Stream stream) {
        throw new NotSupportedException();
    }

    @Override
    public final void writeData() {
        throw new NotSupportedException();
    }

    @Override
    public final boolean isStreamCurrent() {
        throw new NotSupportedException();
    }

    @Override
    public final void render(IntRect source, RowWriter sink) {
        RasterTransfer output = new RasterTransfer(false, width, height,
                byteBuffer, intBuffer, getStream(), paint, arrayPool);

        DisposableBase writer;
        RowWriter destination;

        // A sink that coerces to RectVisitor gets a ChainedPixelWriter, any other a
        // DelegatingPixelWriter; both receive clipMask, which stays null unless createProcessor
        // stored one.
        RectVisitor specialDest = ValueConverter.coerce(sink, RectVisitor.class);
        if (specialDest == null) {
            DelegatingPixelWriter delegating = new DelegatingPixelWriter(clipMask, sink);
            writer = delegating;
            destination = delegating;
        } else {
            ChainedPixelWriter chained = new ChainedPixelWriter(clipMask, specialDest);
            writer = chained;
            destination = chained;
        }

        try {
            Interlace.processWithMode(source,
                    new ImageRenderer(output.asSink(), destination),
                    clipMask);
        } finally {
            // The wrapper is disposed even when rendering throws.
            writer.dispose();
        }
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final void process(IntRect rect, RenderSettings options, ByteRectVisitor sink) {
        throw new NotSupportedException();
    }

    @Override
    public final void onEvent(PathSegments path) {
        // Later render and writePixels calls use this path.
        this.paint = path;
    }

    @Override
    public final RenderSettings getOptions() {
        throw new NotSupportedException();
    }

    @Override
    public final void writePixels(IntRect rect, int[] colors) {
        RasterTransfer.TransferError error = new RasterTransfer(false,
                width, height, byteBuffer, intBuffer, getStream(),
                paint, arrayPool).store(rect, colors);
        if (error != null)
            error.raise();
    }

    @Override
    public final CombinedSource createProcessor(RasterImageBase mask) {
        // A mask usable as is only sets clipMask; the store stays with this object.
        if (SettingsUtils.canUseDirectly(mask)) {
            clipMask = mask;
            return this;
        }

        SeekableStream stream = getStream();
        if (stream != null) // move stream to next sink
            stream = SeekableStream.transferFrom(stream);
        delegated = true;
        return new TileTransferStage(width, height, byteBuffer,
                intBuffer, stream, paint, arrayPool, mask);
    }
}
