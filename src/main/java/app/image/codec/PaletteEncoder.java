/*
 * Maps each ARGB pixel to a palette index byte through a PaletteCache built from the given
 * palette.
 */
package app.image.codec;

import app.imaging.ByteRectVisitor;
import app.imaging.PathSegments;
import app.geometry.util.PaletteCache;

public class PaletteEncoder extends PixelEncoder {

	/**
	 * Built once in the constructor and reused by every encode call.
	 */
	private final PaletteCache quantizer;

	public PaletteEncoder(ByteRectVisitor sink, PathSegments indexed) {
		super(sink);
		this.quantizer = new PaletteCache(indexed);
	}

	@Override
	protected final byte[] encode(final int[] b) {
		byte[] image = new byte[b.length];
		PaletteCache cache = this.quantizer;
		for (int j = 0; j < b.length; j++) {
			// The cast keeps only the low eight bits of the returned index.
			image[j] = (byte) cache.lookup(b[j]);
		}
		return image;
	}

}
