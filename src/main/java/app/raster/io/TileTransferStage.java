/*
 * Serves a raster's pixels as a stream-backed render source that reads and writes packed colors
 * through a fresh RasterTransfer for each call. render wraps the transfer's sink in an
 * ImageRenderer with the caller's writer and lets Interlace.processWithMode drive it over the area
 * using the stored sampler settings. writePixels stores colors through the same configuration. The
 * palette can be replaced through onEvent and affects later calls. Stream reading and writing and
 * the option queries are not supported. disposeUnmanaged releases both pixel buffers.
 */
package app.raster.io;

import a.a.a.x5.b.a.alloc.MemoryScope;
import app.buffer.proxy.ElementBufferProxy;
import app.convert.NotSupportedException;
import app.geometry.util.CombinedSource;
import app.geometry.util.ImageRenderer;
import app.geometry.util.Interlace;
import app.imaging.AbstractStream;
import app.imaging.ByteRectVisitor;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.RenderSettings;
import app.imaging.Renderer;
import app.imaging.RowWriter;
import app.imaging.SeekableStream;
import app.io.files.Stream;
import state.Source;

public final class TileTransferStage extends AbstractStream implements CombinedSource {
    private final int stride;
    private final int columns;
    private final ElementBufferProxy<Byte> byteSource;
    private final ElementBufferProxy<Integer> intSource;
    private PathSegments palette;
    private final MemoryScope bufferFactory;
    private final Source sampler;

    /**
     * rowsTotal is kept in columns, and both values go to RasterTransfer in the same stride,
     * columns order. The stream is set only when one is given.
     */
    public TileTransferStage(int columnsPerRow, int rowsTotal, ElementBufferProxy<Byte> rgbSource, ElementBufferProxy<Integer> writableBuffer, SeekableStream seekableStream, PathSegments indexesData, MemoryScope bufferCreator, Source settings) {
        super();
        this.stride = columnsPerRow;
        this.columns = rowsTotal;
        this.byteSource = rgbSource;
        this.intSource = writableBuffer;
        if (seekableStream != null) {
            this.setStream(seekableStream);
        }
        this.palette = indexesData;
        this.bufferFactory = bufferCreator;
        this.sampler = settings;
    }

    @Override
    public final boolean isReady() {
        // Always reports not ready.
        return false;
    }

    @Override
    public final void onEvent(PathSegments palette) {
        this.palette = palette;
    }

    @Override
    protected final void readData(Stream stream) {
        throw new NotSupportedException();
    }

    @Override
    public final boolean isStreamCurrent() {
        throw new NotSupportedException();
    }

    @Override
    public final void writeData() {
        throw new NotSupportedException();
    }

    @Override
    public final void render(IntRect area, RowWriter rowWriterCallback) {
        RasterTransfer renderer = new RasterTransfer(
                true
                , this.stride, this.columns, this.byteSource, this.intSource, this.getStream(), this.palette, this.bufferFactory);
        Renderer tileSink = renderer.asSink();
        ImageRenderer crossOverCallback = new ImageRenderer(tileSink, rowWriterCallback);
        // Every RasterTransfer created here throws on error, so a failed band ends rendering with
        // an exception.
        Interlace.processWithMode(area, crossOverCallback, this.sampler);
    }

    @Override
    public final RenderSettings getOptions() {
        throw new NotSupportedException();
    }

    @Override
    public final void process(IntRect area, RenderSettings options, ByteRectVisitor drawFunc) {
        throw new NotSupportedException();
    }

    @Override
    public final void writePixels(IntRect writeRegion, int[] colorBuffer) {
        RasterTransfer renderer = new RasterTransfer(
                true
                , this.stride, this.columns, this.byteSource, this.intSource, this.getStream(), this.palette, this.bufferFactory);
        // The returned error is not checked, because any error has already been thrown during
        // construction.
        renderer.store(writeRegion, colorBuffer);
    }

    @Override
    protected final void disposeUnmanaged() {
        // Disposes the int buffer first, then the byte buffer, and only then runs the base
        // disposal.
        if (intSource != null) {
            intSource.dispose();
        }

        if (byteSource != null) {
            byteSource.dispose();
        }

        super.disposeUnmanaged();
    }
}
