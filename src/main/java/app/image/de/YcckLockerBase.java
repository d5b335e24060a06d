package app.image.de;
import app.image.stream.ByteStream;
import bitmap.codec.LockRegion;
import app.image.stream.Converter.PixelPacker;
import a.a.a.x5.b.a.paint.Bitmap2;
import app.convert.InvalidStateException;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * A locker that writes image data of type YCCK into a byte array.
 */
public class YcckLockerBase extends ByteStreamEncoder {
	private YcckColorSpace colorSpace;

	/**
	 * Initializes a new instance of the YcckLockerBase class.
	 * @param image A YCCK image to be copied.
     * @param bitmapRegion A region of the image to be copied.
     */
	public YcckLockerBase(Bitmap2 image, LockRegion bitmapRegion) {
		super(image, bitmapRegion);
		// Throws ClassCastException unless the image's color space is a YcckColorSpace.
		colorSpace = (YcckColorSpace)image.getBufferedImage().getColorModel().getColorSpace();
	}

	/**
	 * Single pixels are not written by this class, so this method always throws.
	 * @param pixelValue not used.
	 * @param imageBuffer not used.
	 */
	@Override protected final void writePixel(int pixelValue, ByteStream imageBuffer) {
		throw new InvalidStateException("Ycck locker can process only YCCK image");
	}

	/**
	 * Single pixels are not mapped by this class, so this method always throws.
	 * @param sampleValue not used.
	 * @return never returns.
	 */
	@Override protected final int mapPixel(int sampleValue) {
		throw new InvalidStateException("Ycck locker can process only YCCK image");
	}

	/**
	 * Copies the image rows into the byte array, converting CMYK to YCCK.
	 * @param imageBytes The array that receives the pixel bytes.
	 */
	@Override protected final void writeRows(byte[] imageBytes) {
		// Get raw data array from source.
		byte[] rawData = ((DataBufferByte)getDataBuffer()).getData();

		// Get the source image.
		BufferedImage sinkImage = getImage();

		if (x == 0 && y == 0 && width == sinkImage.getWidth() && height == sinkImage.getHeight() && skip == 0) {
			// Only the whole image without padding is converted in one call; the count is in
			// pixels, 4 bytes each.
			colorSpace.cmykToYcck(rawData, 0, imageBytes, 0, rawData.length / 4);
			return;
		}

		int bytesPerRow = sinkImage.getWidth() << 2;
		int rowLength = width << 2;
		// Start of the region in the image buffer, 4 bytes per pixel.
		int offset = (x << 2) + y * bytesPerRow;
		int src = 0;

		for (int i = 0; i < height; i++) {
			// Here the image buffer is the source and imageBytes the target. The target offset src
			// also passes over skip padding bytes after each row.
			colorSpace.cmykToYcck(rawData, offset, imageBytes, src, rowLength / 4);
			offset += bytesPerRow;
			src += rowLength + skip;
		}
	}

	/**
	 * Not supported by this class; always throws.
	 * @param rawData not used.
	 */
	@Override protected final void copyFromRaster(byte[] rawData) {
		throw new InvalidStateException("Ycck locker can process only YCCK image");
	}

	/**
	 * Not supported by this class; always throws.
	 * @return never returns.
	 */
	@Override protected final PixelPacker createPixelWriter() {
		throw new InvalidStateException("This method must not be called!");
	}
}
