package app.image.de;
import bitmap.codec.LockRegion;
import app.image.stream.Converter.PixelPacker;
import a.a.a.x5.b.a.paint.Bitmap2;
import app.convert.InvalidStateException;

import java.awt.image.DataBufferByte;

/**
 * The unlocker to copy pixel data from the image ABGR32.
 */
public class Abgr32Image extends Int32Base {
	/**
	 * Initializes a new instance of the Abgr32Image class.
	 * @param image A image that is copied.
     * @param bitmapRegion A region of the image to be copied.
	 */
	public Abgr32Image(Bitmap2 image, LockRegion bitmapRegion) {
		super(image, bitmapRegion);
	}

	/**
	 * Rotates each 4-byte pixel left by one byte: source bytes A B C D become B C D A.
	 */
	private static void swapBytes(byte[] imageBytes, byte[] rawData, int srcOffs, int sinkOffs, int length) {
		for (int i = 0; i < length; i++) {
			rawData[sinkOffs] = imageBytes[srcOffs + 1];
			rawData[sinkOffs + 1] = imageBytes[srcOffs + 2];
			rawData[sinkOffs + 2] = imageBytes[srcOffs + 3];
			rawData[sinkOffs + 3] = imageBytes[srcOffs];
			srcOffs += 4;
			sinkOffs += 4;
		}
	}

	@Override protected final void writeRows(byte[] imageData) {
		byte[] rawData = ((DataBufferByte)getDataBuffer()).getData();

		if (x == 0 && y == 0 && width == getImage().getWidth() && height == getImage().getHeight()) {
			// The image buffer is the source and imageData the target here, matching the parameter
			// order of swapBytes.
			swapBytes(rawData, imageData, 0, 0, width * height);
			return;
		}

		int bytesPerRow = getImage().getWidth() << 2;
		int rowLength = width << 2;
		int srcOffset = (x << 2) + y * bytesPerRow;
		int sinkOffset = 0;

		for (int i = 0; i < height; i++) {
			swapBytes(rawData, imageData, srcOffset, sinkOffset, width);
			srcOffset += bytesPerRow;
			// Target rows are padded by skip bytes, while the source advances by a whole image
			// row.
			sinkOffset += rowLength + skip;
		}
	}

	@Override
    protected final PixelPacker createPixelWriter() {
		throw new InvalidStateException("This method must not be called!");
	}
}
