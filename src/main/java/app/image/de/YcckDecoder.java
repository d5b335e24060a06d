package app.image.de;
import app.image.stream.ByteStream;
import bitmap.codec.LockRegion;
import app.image.stream.Converter.PixelPacker;
import app.pdf.graphics.ColorInfo;
import a.a.a.x5.b.a.paint.Bitmap2;
import app.convert.InvalidStateException;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * The unlocker to copy pixel data from the image YCCK32.
 */
public class YcckDecoder extends DirectEncoder {
	private YcckColorSpace colorSpace;

	/**
	 * Initializes a new instance of the YcckDecoder class.
	 * @param image A YCCK image to be copied.
     * @param bitmapRegion A region of the image to be copied.
     * @param csu The color information.
     */
	public YcckDecoder(Bitmap2 image, LockRegion bitmapRegion, ColorInfo csu) {
		super(image, bitmapRegion, csu);
		// The cast throws ClassCastException unless the image's color model uses a YcckColorSpace.
		colorSpace = (YcckColorSpace)image.getBufferedImage().getColorModel().getColorSpace();
	}

	/**
	 * Single samples are not read by this class, so this method always throws.
	 * @param imageData not used.
	 * @return never returns.
	 */
	@Override protected final int readSample(ByteStream imageData) {
		throw new InvalidStateException("Ycck unlocker can process only YCCK image");
	}

	/**
	 * Copies pixels from the original image to the target image, converting YCCK to CMYK.
	 */
	@Override protected final void encodeDirect() {
		// Get source bytes.
		byte[] imageData = getPixelBytes();

		// Get raw data array of the target.
		byte[] rawData = ((DataBufferByte)getDataBuffer()).getData();

		// Get the target image.
		BufferedImage sinkImage = getImage();

		if (x == 0 && y == 0 && width == sinkImage.getWidth() && height == sinkImage.getHeight() && skip == 0) {
			// The count is in pixels, 4 bytes each, hence rawData.length / 4.
			colorSpace.ycckToCmyk(imageData, 0, rawData, 0, rawData.length / 4);
			return;
		}

		int bytesPerRow = sinkImage.getWidth() << 2;
		int rowLength = width << 2;
		// Start of the region in the target, whose rows are 4 bytes per pixel wide.
		int offset = (x << 2) + y * bytesPerRow;
		int src = 0;

		for (int i = 0; i < height; i++) {
			// rowLength / 4 equals width, the number of pixels converted per row; the source
			// advances by one row plus skip padding.
			colorSpace.ycckToCmyk(imageData, src, rawData, offset, rowLength / 4);
			offset += bytesPerRow;
			src += rowLength + skip;
		}
	}

	/**
	 * Not supported by this class; always throws.
	 */
	@Override protected final void encodeIndirect() {
		throw new InvalidStateException("Ycck unlocker can process only YCCK image");
	}

	/**
	 * Not supported by this class; always throws.
	 * @return never returns.
     */
	@Override protected final PixelPacker createPacker() {
		throw new InvalidStateException("This method must not be called!");
	}
}
