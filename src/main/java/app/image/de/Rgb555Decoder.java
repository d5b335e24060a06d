package app.image.de;
import app.graphics.units.ColorConverter;
import bitmap.codec.LockRegion;
import app.pdf.graphics.ColorInfo;
import a.a.a.x5.b.a.paint.Bitmap2;

/**
 * A unlocker to copy pixel data from RGB555 to ARGB8888.
 */
public class Rgb555Decoder extends Short16Base
{
	/**
	 * Initializes a new instance of the Rgb555Decoder class.
	 * @param image A image that is copied.
     * @param bitmapRegion A region of the image to be copied.
     * @param csu The color information.
     */
	public Rgb555Decoder(Bitmap2 image, LockRegion bitmapRegion, ColorInfo csu) {
		super(image, bitmapRegion, csu);
	}

	@Override protected final int transformSample(int argbInt) {
		// The 16-bit value comes from Short16Base.readSample already assembled; the RGB555 to ARGB
		// conversion is left entirely to ColorConverter.
		return ColorConverter.rgb555ToArgb(argbInt);
	}
}
