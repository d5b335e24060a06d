/*
 * Base for decoders that turn raw sample bytes into pixels and pass them to a RowWriter. Each
 * visit picks one path. When the sink is also a RectVisitor and the params give 16 bits, 64-bit
 * pixels come from decode64; otherwise int pixels come from decode. Subclasses supply both
 * conversions and may override decodeWith to use a ContentState.
 */
package app.image.codec;

import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RectVisitor;
import app.imaging.RowWriter;
import j2k.header.CodingParams;

public abstract class PixelDecoder implements ByteRectVisitor {

	private final RowWriter sink;
	private final CodingParams options;

	public PixelDecoder(RowWriter sink, CodingParams options) {
		this.sink = sink;
		this.options = options;
	}

	protected abstract int[] decode(byte[] b);

	protected abstract long[] decode64(byte[] b);

	@Override
	public void visitBytes(IntRect r, byte[] b, IntPoint sourceOffset, IntPoint targetOffset) {
		// Because && short-circuits, options is read only when the sink is a RectVisitor.
		if (sink instanceof RectVisitor && options.getBitDepth() == 16) {
			long[] image64 = decode64(b);
			((RectVisitor) sink).visit(r, image64, sourceOffset, targetOffset);
		} else {
			int[] image = decode(b);
			this.sink.writeRows(r, image, sourceOffset, targetOffset);
		}
	}

	/**
	 * The default ignores the context; IndexedDecoder overrides it.
	 */
	protected int[] decodeWith(byte[] b, ContentState context) {
		return decode(b);
	}

	@Override
	public void visitBytesWith(IntRect r, byte[] b, IntPoint sourceOffset, IntPoint targetOffset,
			ContentState context) {
		if (sink instanceof RectVisitor && options.getBitDepth() == 16) {
			long[] image64 = decode64(b);
			((RectVisitor) sink).visit(r, image64, sourceOffset, targetOffset);
		} else {
			int[] image;
			// A null context takes the plain decode path.
			if (context == null) {
				image = decode(b);
			} else {
				image = decodeWith(b, context);
			}
			this.sink.writeRows(r, image, sourceOffset, targetOffset);
		}
	}

}
