/*
 * Converts rows of ARGB ints to bytes through the subclass encode and passes them on to a
 * ByteRectVisitor with the same rectangle and offsets.
 */
package app.image.codec;

import app.imaging.ByteRectVisitor;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;

public abstract class PixelEncoder implements RowWriter {

	protected abstract byte[] encode(int[] b);

	private final ByteRectVisitor sink;

	public PixelEncoder(ByteRectVisitor sink) {
		this.sink = sink;
	}

	@Override
	public void writeRows(IntRect r, int[] b, IntPoint sourceOffset, IntPoint targetOffset) {
		sink.visitBytes(r, encode(b), sourceOffset, targetOffset);
	}

}
