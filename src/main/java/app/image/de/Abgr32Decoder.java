package app.image.de;
import app.image.stream.ByteStream;
import bitmap.codec.LockRegion;
import app.image.stream.Converter.PixelPacker;
import app.pdf.graphics.ColorInfo;
import a.a.a.x5.b.a.paint.Bitmap2;

/**
 * The unlocker to copy pixel data from image data in ABGR32 format.
 */
public class Abgr32Decoder extends DirectEncoder {
	/**
	 * Initializes a new instance of the Abgr32Decoder class.
	 * @param image A image with the format Abgr32 that is copied.
	 * @param sourceRegion A region of the image to be copied.
	 * @param csu The color information.
	 */
	public Abgr32Decoder(Bitmap2 image, LockRegion sourceRegion, ColorInfo csu) {
		super(image, sourceRegion, csu);
	}

	/**
	 * Reads a sample from a pixel stream.
	 * @param imageData A pixel stream of the image to be copied.
	 * @return The sample as ARGB32. Unless the format code is 139273, the alpha value is copied,
	 * otherwise the alpha value is set to maximum.
	 */
	@Override protected final int readSample(ByteStream imageData) {
		int b0 = imageData.readByte() & 0xff;
		int b1 = imageData.readByte() & 0xff;
		int b2 = imageData.readByte() & 0xff;
		int b3 = imageData.readByte() & 0xff;

		// Bytes are read low byte first, so b3 becomes alpha. For format code 139273 b3 is still
		// read, keeping 4 bytes per pixel, but alpha is forced opaque.
		if (getLockY() != 139273)
			return (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
		else
			return 0xff000000 | (b2 << 16) | (b1 << 8) | b0;
	}

	/**
	 * Creates a new instance of a pixel writer class.
	 * @return A Rgb24Unpacker instance.
	 */
	@Override protected PixelPacker createPacker() {return new Rgb24Unpacker(this);}
}
