package app.image.codec;

import app.imaging.ContentState;
import app.imaging.PathSegments;
import app.imaging.RowWriter;
import app.convert.NotSupportedException;
import j2k.header.CodingParams;

public class IndexedDecoder extends PixelDecoder {

	private final PathSegments palette;

	public IndexedDecoder(RowWriter sink, PathSegments palette, CodingParams params) {
		super(sink, params);
		this.palette = palette;
	}

	@Override
	protected final int[] decodeWith(final byte[] b, ContentState context) {
		// A new int array starts at zero, so any pixel the loop does not write stays 0.
		int[] image = new int[b.length];
		int idx = 0;
		// With no fallback colour set, indices outside the palette take palette entry 0;
		// otherwise they take the fallback colour.
		boolean noFallback = context.getStyle().isEmpty();
		// color used for indices outside the palette
		int c = noFallback ? palette.getEnd(idx) : context.getStyle().toArgb();
		int max = palette.getLength();

		switch (context.getMode()) {
		// Every pixel after the first out-of-range index stays 0.
		case 1: // stop at the first index outside the palette
			for (int x = 0; x < b.length; x++) {
				idx = b[x] & 0xFF;
				if (idx >= max) {
					break;
				}
				image[x] = palette.getEnd(idx);
			}
			break;
		case 2: // indices outside the palette take the fallback color
			for (int x = 0; x < b.length; x++) {
				idx = b[x] & 0xFF;
				image[x] = idx < max ? palette.getEnd(idx) : c;
			}
			break;
		default:
			// Unknown modes decode without the context, mapping out-of-range indices to 0.
			image = decode(b);
			break;
		}

		return image;
	}

	@Override
	protected final int[] decode(final byte[] b) {
		int[] image = new int[b.length];
		int max = palette.getLength();
		for (int x = 0, n = b.length; x < n; x++) {
			int idx = b[x] & 0xFF;
			image[x] = idx < max ? palette.getEnd(idx) : 0;
		}
		return image;
	}

	@Override
	protected final long[] decode64(final byte[] b) {
		// Always throws, so a 16-bit RectVisitor sink cannot be used with palette data.
		throw new NotSupportedException();
	}

}
