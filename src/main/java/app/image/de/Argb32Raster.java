package app.image.de;
import bitmap.codec.LockRegion;
import app.pdf.graphics.ColorInfo;
import a.a.a.x5.b.a.paint.Bitmap2;

import java.awt.image.DataBufferByte;

/**
 * The unlocker to copy pixel data from the image ARGB32.
 */
public class Argb32Raster extends Abgr32Decoder {
	/**
	 * Initializes a new instance of the Argb32Raster class.
	 * @param image A image in format Argb32 that is copied.
	 * @param sourceRegion A region of the image to be copied.
     * @param csu The color information.
     */
	public Argb32Raster(Bitmap2 image, LockRegion sourceRegion, ColorInfo csu) {
		super(image, sourceRegion, csu);
	}

	/**
	 * Rotates each 4-byte pixel right by one byte: A B C D becomes D A B C, the reverse of
	 * Abgr32Image.swapBytes.
	 */
	private static void swapChannels(byte[] imageBytes, byte[] rawData, int srcOffs, int sinkOffs, int length) {
		for (int i = 0; i < length; i++) {
			rawData[sinkOffs] = imageBytes[srcOffs + 3];
			rawData[sinkOffs + 1] = imageBytes[srcOffs];
			rawData[sinkOffs + 2] = imageBytes[srcOffs + 1];
			rawData[sinkOffs + 3] = imageBytes[srcOffs + 2];
			srcOffs += 4;
			sinkOffs += 4;
		}
	}

	/**
	 * Copies image data to a raw data array.
	 */
	@Override protected final void encodeDirect() {
		// Get source bytes.
		byte[] imageData = getPixelBytes();

		// Get raw data array of the target.
		byte[] rawData = ((DataBufferByte)getDataBuffer()).getData();

		if (x == 0 && y == 0 && width == getImage().getWidth() && height == getImage().getHeight()) {
			// A whole-image region is converted in one pass, without per-row offsets.
			swapChannels(imageData, rawData, 0, 0, width * height);
			return;
		}

		int bytesPerRow = getImage().getWidth() << 2;
		int rowLength = width << 2;
		int imageOffset = (x << 2) + y * bytesPerRow;
		int streamOffset = 0;

		for (int i = 0; i < height; i++) {
			swapChannels(imageData, rawData, streamOffset, imageOffset, width);
			imageOffset += bytesPerRow;
			// Source rows are followed by skip padding bytes; target rows advance by a full image
			// row of 4 bytes per pixel.
			streamOffset += rowLength + skip;
		}
	}
}
