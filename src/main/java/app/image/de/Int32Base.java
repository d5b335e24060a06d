package app.image.de;
import app.image.stream.ByteStream;
import bitmap.codec.LockRegion;
import app.image.stream.Converter.PixelPacker;
import a.a.a.x5.b.a.paint.Bitmap2;

/**
 * The common base class for unlockers that save samples as 4 bytes (32 bits).
 */
public class Int32Base extends ByteStreamEncoder {
	/**
	 * Initializes a new instance of the Int32Base class.
     * @param image A image that is copied.
     * @param bitmapRegion A region of the image to be copied.
	 */
	public Int32Base(Bitmap2 image, LockRegion bitmapRegion) {
		super(image, bitmapRegion);
	}

	/**
	 * Writes a pixel to a buffered image, low byte first.
     * The pixel has 32 bits.
	 * @param argbInt The pixel as an integer in the format argb.
     * @param imageBuffer An image in which the pixel is written.
     */
	@Override protected final void writePixel(int argbInt, ByteStream imageBuffer) {
		// Low byte first: 0xAARRGGBB is written as BB, GG, RR, AA.
		imageBuffer.writeByte((byte)argbInt);
		imageBuffer.writeByte((byte)(argbInt >> 8));
		imageBuffer.writeByte((byte)(argbInt >> 16));
		// The byte cast drops the higher bits, so >>> and >> give the same byte here.
		imageBuffer.writeByte((byte)(argbInt >>> 24));
	}

	/**
	 * Returns the pixel unchanged.
	 * @param argbInt The pixel value.
	 * @return The same pixel value.
	 */
	@Override protected final int mapPixel(int argbInt) {
		return argbInt;
	}

	/**
	 * Creates an instance of a pixel writer class
	 * which copies the pixel of the image in an output pixel frame.
	 * This implementation creates a IndexPixelWriter instance.
	 * @return A IndexPixelWriter instance.
	 */
	@Override protected PixelPacker createPixelWriter() {
		// Not final, so subclasses such as Abgr32Image can replace the writer.
		return new IndexPixelWriter(this);
	}
}
