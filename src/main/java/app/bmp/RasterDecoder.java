/*
 * Base for BMP raster readers and writers: holds the header, a required stream and an optional
 * palette, and maps an image rectangle to byte positions in the stream through computeRowLayout.
 * Disposing releases the stream through StreamRegistry.
 */
package app.bmp;

import app.convert.NullArgumentException;
import app.geometry.util.PaletteCache;
import app.geometry.util.StreamRegistry;
import app.imaging.DisposableBase;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.SeekableStream;

public class RasterDecoder extends DisposableBase {
    private final PathSegments palette;
    private PaletteCache paletteReader;
    private final SeekableStream stream;
    private final BmpImage header;
    
    protected RasterDecoder(BmpImage header, SeekableStream stream, PathSegments palette) {
        if (stream == null) {
            throw new NullArgumentException("streamContainer");
        }
        this.header = header;
        this.stream = stream;
        this.palette = palette;
        if (palette != null) {
            // The palette cache exists only when a palette is given, so getPaletteReader returns
            // null otherwise.
            this.paletteReader = new PaletteCache(palette);
        }
    }
    
    /**
     * Works in bits: byteOffset and bitShift locate the region's first pixel, and spanBytes counts
     * the bytes touched up to its last pixel. rowBytes runs to the stored row end when the region
     * reaches the right edge. Example: at 4 bits with x 3, right 7 and width 10, firstBit 12 gives
     * byteOffset 1 and bitShift 4, endOffset is 4, spanBytes and rowBytes are 3, and aligned is
     * false since 28 bits is not a whole byte.
     */
    public RowLayout computeRowLayout(IntRect region) {
        RowLayout layout = new RowLayout();
        long firstBit = (long)region.x() * this.header.getBitCount();
        layout.byteOffset = firstBit / 8;
        layout.bitShift = (int)(firstBit % 8);
        int endpoint = region.right();
        long endSlot = ((long)endpoint * this.header.getBitCount() - 1) / 8;
        long endOffset = endSlot + 1L;
        int rowBytes = this.header.getRowBytes();
        layout.spanBytes = (int)(endOffset - layout.byteOffset);
        boolean aligned = true;
        if (endpoint == this.header.getWidth()) {
            endOffset = rowBytes;
        }
        else {
            aligned = ((long)endpoint * this.header.getBitCount() % 8 == 0);
        }
        layout.aligned = aligned;
        int diff = (int)(endOffset - layout.byteOffset);
        layout.rowBytes = diff;
        layout.byteOffset += this.header.getOffset();
        // a positive height means the rows are stored bottom-up
        if (this.header.getHeight() >= 0) {
            // Bottom-up: region row top lies height-1-top stored rows after the pixel data start,
            // and later rows are reached by stepping back one row.
            layout.byteOffset += ((long)this.header.getHeight() - 1 - region.top()) * rowBytes;
            layout.rowStride = -rowBytes;
        }
        else {
            // Top-down rows follow in file order.
            layout.byteOffset += (long)region.top() * rowBytes;
            layout.rowStride = rowBytes;
        }
        return layout;
    }

	protected final PathSegments getPalette() {
		return this.palette;
	}

	protected final PathSegments getPaletteReader() {
		return this.paletteReader;
	}

	protected final BmpImage getHeader() {
		return this.header;
	}

	protected final SeekableStream getStream() {
		return this.stream;
	}

	@Override
	protected final void disposeUnmanaged() {
        StreamRegistry.releaseStream(this.stream);
        super.disposeUnmanaged();
	}
}
