package app.image.de;
import app.image.stream.ByteStream;
import bitmap.codec.LockRegion;
import app.image.stream.Converter.PixelPacker;
import app.pdf.graphics.ColorInfo;
import a.a.a.x5.b.a.paint.Bitmap2;
import app.convert.InvalidStateException;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * The unlocker to copy pixel data from the image CMYK32.
 */
public class CmykDecoder extends DirectEncoder {
	private  ColorSpace colorSpace;

	/**
	 * Initializes a new instance of the CmykDecoder class.
	 * @param image A image to be copied.
     * @param bitmapRegion A region of the image to be copied.
	 * @param csu The color information.
	 */
	public CmykDecoder(Bitmap2 image, LockRegion bitmapRegion, ColorInfo csu) {
		super(image, bitmapRegion, csu);
		// The color space is fetched once per decoder, not once per sample.
		colorSpace = ColorSpaces.getCmykSpace();
	}

	/**
	 * Reads a sample as ARGB32 from a pixel stream.
	 * The alpha value is set to maximum.
	 * @param imageData A pixel stream of the image to be copied.
	 * @return A sample as ARGB32.
	 */
	@Override protected final int readSample(ByteStream imageData) {
		float c = ((float)(imageData.readByte() & 0xff)) / 255;
		float m = ((float)(imageData.readByte() & 0xff)) / 255;
		float y = ((float)(imageData.readByte() & 0xff)) / 255;
		float k = ((float)(imageData.readByte() & 0xff)) / 255;

		// Each byte is scaled to the range 0 to 1 that toRGB expects; 255 becomes 1.0.
		float[] rgb = colorSpace.toRGB(new float[] { c, m, y, k });

		// Scaling back truncates, so 1.0 gives 255 and 0.999 gives 254.
		int R = (int)(rgb[0] * 255);
		int G = (int)(rgb[1] * 255);
		int B = (int)(rgb[2] * 255);

		return 0xff000000 | (R << 16) | (G << 8) | B;
	}

	/**
	 * Copies pixels from the original image to the target image.
	 */
	@Override protected final void encodeDirect() {
		// Get data from source.
		byte[] imageData = getPixelBytes();

		// Get raw data array from source.
		byte[] rawData = ((DataBufferByte)getDataBuffer()).getData();

		// Get the target image.
		BufferedImage sinkImage = getImage();

		if (x == 0 && y == 0 && width == sinkImage.getWidth() && height == sinkImage.getHeight() && skip == 0) {
			// Raw CMYK bytes are copied unchanged; readSample's conversion is not applied on this
			// path.
			System.arraycopy(imageData, 0, rawData, 0, rawData.length);
			return;
		}

		int bytesPerRow = sinkImage.getWidth() << 2;
		int rowLength = width << 2;
		// Four bytes per pixel, so x << 2 is the byte offset within a row.
		int offset = (x << 2) + y * bytesPerRow;
		int src = 0;

		for (int i = 0; i < height; i++) {
			System.arraycopy(imageData, src, rawData, offset, rowLength);
			offset += bytesPerRow;
			src += rowLength + skip;
		}
	}

	@Override protected final PixelPacker createPacker() {
		throw new InvalidStateException("This method must not be called!");
	}
}
