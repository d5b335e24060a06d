/*
 * Presents a fixed-size raster whose pixels come from a processor that a CachedRasterizer builds
 * over another image. The constructor creates and installs that source. After that, pixel requests
 * and colour-space changes are forwarded to it, while writing and stream reading throw
 * NotSupportedException.
 */
package app.raster.io;

import app.convert.NotSupportedException;
import app.geometry.util.CombinedSource;
import font.cache3.PayloadDecoder;
import app.convert.Disposable2;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.RasterImageBase;
import app.io.files.Stream;

public final class PixelBuffer extends RasterImageBase {

    private final int width;

    private final int height;

    private CombinedSource source;

    public PixelBuffer(RasterImageBase rasterImageBase, int width, int height) {
        super();
        this.width = width;
        this.height = height;
        CombinedSource combinedSource = null;
        // failed is cleared only after every step succeeds. If any step throws, the finally block
        // disposes whatever combinedSource holds, provided it implements Disposable2: the
        // rasterizer if createProcessor failed, otherwise the processor.
        boolean failed = true;
        try {
            CachedRasterizer cachedRasterizer = new CachedRasterizer(width, height, getColorSpace(), getPolicy());
            // until the processor exists, the rasterizer is what gets released on failure
            combinedSource = cachedRasterizer;
            combinedSource = cachedRasterizer.createProcessor(rasterImageBase);
            this.source = combinedSource;
            setSourceUnwrapped(this.source);
            // A null source image is accepted and simply leaves the tag unset.
            if (rasterImageBase != null) {
                setTag(PayloadDecoder.rootPayload(rasterImageBase));
            }
            failed = false;
        } finally {
            if (failed && (combinedSource instanceof Disposable2)) {
                ((Disposable2) combinedSource).dispose();
            }
        }
    }

    @Override // app.imaging.RasterImageBase
    public final int getFrameCount() {
        // Returns the constant 32, whatever the source image.
        return 32;
    }

    @Override // app.imaging.RasterImageBase
    public final int getHeight() {
        return this.height;
    }

    @Override // app.imaging.RasterImageBase
    public final int getWidth() {
        return this.width;
    }

    @Override // app.imaging.RasterImageBase
    public final void writeData() {
        throw new NotSupportedException();
    }

    @Override // app.imaging.RasterImageBase
    public final boolean isStreamCurrent() {
        throw new NotSupportedException();
    }

    @Override // app.imaging.RasterImageBase
    protected final void readData(Stream stream) {
        throw new NotSupportedException();
    }

    @Override // app.imaging.RasterImageBase
    protected final void onColorSpaceChanged(PathSegments oldSegments, PathSegments newSegments) {
        // The source is told about the new segments before the base class handles the change.
        this.source.onEvent(newSegments);
        super.onColorSpaceChanged(oldSegments, newSegments);
    }

    @Override // app.imaging.RasterImageBase
    protected final void renderPixels(IntRect intRect, int[] pixels) {
        // The source receives its own copy of the rectangle along with the caller's pixel array.
        this.source.writePixels(intRect.copy(), pixels);
    }
}
