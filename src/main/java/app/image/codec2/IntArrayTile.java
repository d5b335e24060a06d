/*
 * Serves rectangles from one PixelBuffer's int pixel array as a Renderer. The constructor captures
 * the array and the frame's width, height, layer and transparency. extractRegion copies a
 * rectangle row by row using the frame width as the row stride. render passes those ints to a
 * RowWriter, and process splits each int into four bytes for a ByteRectVisitor.
 */
package app.image.codec2;

import app.convert.NotSupportedException;
import app.image.buffer.PixelBuffer;
import app.image.frame.BitmapFrame;
import app.imaging.ByteRectVisitor;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RenderSettings;
import app.imaging.Renderer;
import app.imaging.RowWriter;

public class IntArrayTile implements Renderer {

	/**
	 * index must be valid for frames; getOffset later returns the frame height captured here, and
	 * getDepth returns its layer.
	 */
	public IntArrayTile(BitmapFrame parent, PixelBuffer[] frames, int index) {
		PixelBuffer frame = frames[index];
		this.pixels = frame.getArgbPixels();
		stride = frame.getWidth();
		offset = frame.getHeight();
		depth = frame.getLayer();
		hasAlpha = frame.checkTransparency();
		flipped = false;
		bitsPerPixel = 32;
	}

	private int[] pixels;

	/**
	 * With stride 10 and a 4 by 2 rectangle at (2, 3), copying starts at index 32 and the second
	 * row starts at 42. The rectangle must lie inside the buffer, or System.arraycopy throws.
	 */
	private int[] extractRegion(IntRect p) {
		int stride = this.stride;
		int cols = p.width();
		int off = 0;
		int[] pix = new int[p.width() * p.height()];
		int pos = p.y() * stride + p.x();
		int[] pixels = this.pixels;
		for (int i = p.y(); i < p.bottom(); i++) {
			System.arraycopy(pixels, pos, pix, off, cols);
			off += cols;
			pos += stride;
		}
		return pix;
	}

	@Override
	public void render(IntRect roi, RowWriter renderMap) {
		final IntPoint srcxy = new IntPoint(roi.x(), roi.y());
		final IntPoint dstxy = new IntPoint(roi.right(), roi.bottom());
		// Nothing is written when the frame supplied no pixel array.
		if (pixels != null) {
			renderMap.writeRows(roi.copy(), extractRegion(roi.copy()), srcxy.copy(),
					dstxy.copy());
		}
	}

	@Override
	public boolean isReady() {
		return false;
	}

	public int getOffset() {
		return offset;
	}

	public int getStride() {
		return this.stride;
	}

	public int getBitsPerPixel() {
		return bitsPerPixel;
	}

	public int getDepth() {
		return depth;
	}

	public boolean hasAlpha() {
		return hasAlpha;
	}

	private int stride;

	private int offset;

	private int bitsPerPixel;

	private int depth;

	private boolean hasAlpha;

	private boolean flipped;

	@Override
	public void process(IntRect tile, RenderSettings profile, ByteRectVisitor writer) {
		int[] pixels = extractRegion(tile.copy());
		// Four bytes per pixel, high byte first, so 0x11223344 becomes 11 22 33 44.
		byte[] buff = new byte[pixels.length << 2];
		int i = 0;
		for (int val : pixels) {
			buff[i++] = (byte) (val >> 24);
			buff[i++] = (byte) (val >> 16);
			buff[i++] = (byte) (val >> 8);
			buff[i++] = (byte) (val);
		}
		writer.visitBytes(tile, buff, tile.getTopLeft(), new IntPoint(tile.right(), tile.bottom()));
	}

	@Override
	public RenderSettings getOptions() {
		// Always throws, so callers cannot read options from this tile.
		throw new NotSupportedException();
	}
}
