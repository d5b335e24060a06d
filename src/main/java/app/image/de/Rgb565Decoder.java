package app.image.de;
import app.graphics.units.ColorConverter;
import bitmap.codec.LockRegion;
import app.pdf.graphics.ColorInfo;
import a.a.a.x5.b.a.paint.Bitmap2;

/**
 * A unlocker to copy pixel data from RGB565 to ARGB8888.
 */
public class Rgb565Decoder extends Short16Base
{
    /**
     * Initializes a new instance of the Rgb565Decoder class.
     * @param bitmap A image that is copied.
     * @param lockRegion A region of the image to be copied.
     * @param csu The color information.
     */
	public Rgb565Decoder(Bitmap2 bitmap, LockRegion lockRegion, ColorInfo csu) {
		super(bitmap, lockRegion, csu);
	}

    /**
     * Converts a sample to ARGB.
     * @param argbInt The 16-bit sample in format RGB565.
     * @return The sample in format ARGB32.
     */
    @Override protected final int transformSample(int argbInt) {
		// The sample arrives already assembled low byte first by Short16Base.readSample, so no
		// byte swapping is needed here.
		return ColorConverter.rgb565ToArgb(argbInt);
	}
}
