package app.image.de;
import app.image.stream.ByteStream;
import bitmap.codec.LockRegion;
import app.image.stream.Converter.PixelPacker;
import a.a.a.x5.b.a.paint.Bitmap2;

/**
 * The common base class for unlockers that save samples as two bytes (16 bits).
 */
public abstract class ShortWriterBase extends ByteStreamEncoder {
	/**
	 * Initializes a new instance of the ShortWriterBase class.
	 * @param image A image that is copied.
	 * @param bitmapRegion A region of the image to be copied.
	 */
	protected ShortWriterBase(Bitmap2 image, LockRegion bitmapRegion) {
		super(image, bitmapRegion);
	}

	/**
	 * Writes the lower 16 bits of a pixel to a buffered image, low byte first.
	 * @param argbInt The pixel as an integer.
	 * @param imageBuffer An image in which the pixel is written.
	 */
	@Override protected final void writePixel(int argbInt, ByteStream imageBuffer) {
		// Only the low 16 bits are kept, low byte first: 0x12345678 is written as 0x78, then 0x56.
		imageBuffer.writeByte((byte)argbInt);
		imageBuffer.writeByte((byte)(argbInt >> 8));
	}

	@Override protected final PixelPacker createPixelWriter() {return new ShortPixelWriter(this);}
}
