package app.image.de;
import app.image.stream.ByteStream;
import bitmap.codec.LockRegion;
import app.image.stream.Converter.PixelPacker;
import app.pdf.graphics.ColorInfo;
import a.a.a.x5.b.a.paint.Bitmap2;

/**
 * The basic class for unlockers that copy short samples.
 * A short sample has the size 16 bits, or 2 bytes.
 */
abstract class Short16Base extends DirectEncoder {
	/**
	 * Initializes a new instance of the Short16Base class.
	 * @param image A image that is copied.
     * @param source A region of the image to be copied.
	 * @param csu The color information.
	 */
	protected Short16Base(Bitmap2 image, LockRegion source, ColorInfo csu) {
		super(image, source, csu);
	}

	@Override protected final int readSample(ByteStream imageData) {
		int a = (int)imageData.readByte() & 0xff;
		int b = (int)imageData.readByte() & 0xff;
		// Samples are little-endian: the bytes 0x34, 0x12 give 0x1234. Masking with 0xff stops
		// sign extension of bytes above 127.
		return (b << 8) | a;
	}

	@Override protected final PixelPacker createPacker() {return new ShortWriter(this);}
}
