package app.image.de;
import app.graphics.units.ColorConverter;
import bitmap.codec.LockRegion;
import a.a.a.x5.b.a.paint.Bitmap2;

/**
 * An unit that writes pixels as 16-bit A1RGB555 values.
 */
public class Bgr16Writer extends ShortWriterBase {
	/**
	 * Initializes a new instance of the Bgr16Writer class.
     * @param image A image that is copied.
     * @param bitmapRegion A region of the image to be copied.
     */
	public Bgr16Writer(Bitmap2 image, LockRegion bitmapRegion) {
		super(image, bitmapRegion);
	}

	/**
	 * Converts a color value to the 16-bit target format.
	 * @param rgb A color value.
	 * @return A color value in format A1RGB555.
	 */
	@Override protected final int mapPixel(int rgb) {
		// The base class writes only the low 16 bits, so the result must fit in 16 bits.
		return ColorConverter.toArgb1555(rgb);
	}
}
