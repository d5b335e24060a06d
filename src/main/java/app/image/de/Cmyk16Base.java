package app.image.de;
import bitmap.codec.LockRegion;
import app.image.stream.Converter.PixelPacker;
import app.pdf.graphics.ColorInfo;

import a.a.a.x5.b.a.paint.Bits;
import a.a.a.x5.b.a.paint.Bitmap2;

/**
 * The common base class for unlockers to copy samples with 16 bits per channel.
 */
public abstract class Cmyk16Base extends DirectEncoder {
	/**
	 * Initializes a new instance of the Cmyk16Base class.
	 * @param image A image that is copied.
	 * @param sourceRegion A region of the image to be copied.
	 * @param csu The color information.
	 */
	protected Cmyk16Base(Bitmap2 image, LockRegion sourceRegion, ColorInfo csu) {
		super(image, sourceRegion, csu);
	}

	protected static int scaleToByte(int component1, int component2) {
		// For example, component1 0 and component2 1 give 255 >> 5 = 7. Results above 255 go
		// through Bits.reduceToByte instead.
		int component = component2 * 255 + component1;
		int c = component >> 5;

		if (c > 255)
			return Bits.reduceToByte(component) & 0xff;
		else
			return c & 0xff;
	}

	/**
	 * Creates a new instance of a pixel writer class.
	 * @return A Short8Unpacker instance.
	 */
	@Override protected final PixelPacker createPacker() {return new Short8Unpacker(this);}
}
