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
 * The unlocker that copies pixel data from image data in BGR24 format.
 */
public class Bgr24Decoder extends DirectEncoder {
	/**
	 * Initializes a new instance of the Bgr24Decoder class.
	 * @param image A image with the format Bgr24 that is copied.
     * @param bitmapRegion A region of the image to be copied.
	 * @param csu The color information.
	 */
	public Bgr24Decoder(Bitmap2 image, LockRegion bitmapRegion, ColorInfo csu) {
		super(image, bitmapRegion, csu);
	}

	/**
	 * Reads a sample as ARGB32 from a pixel stream.
	 * The alpha value is set to maximum.
	 * @param imageData A pixel stream of the image to be copied.
	 * @return A sample as ARGB32.
	 */
	@Override protected final int readSample(ByteStream imageData) {
		int B = imageData.readByte() & 0xff;
		int G = imageData.readByte() & 0xff;
		int R = imageData.readByte() & 0xff;

		// Bytes come in B, G, R order: 0x10 0x20 0x30 gives 0xFF302010.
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

		// The single copy is valid only when source and target share one layout: the whole image
		// and no row padding.
		if (x == 0 && y == 0 && width == sinkImage.getWidth() && height == sinkImage.getHeight() && skip == 0) {
			System.arraycopy(imageData, 0, rawData, 0, rawData.length);
			return;
		}

		int bytesPerRow = sinkImage.getWidth() * 3;
		int rowLength = width * 3;
		// Three bytes per pixel: for x 2, y 1 and an image 10 wide, the region starts at byte 36.
		int offset = x * 3 + y * bytesPerRow;
		int src = 0;

		for (int i = 0; i < height; i++) {
			System.arraycopy(imageData, src, rawData, offset, rowLength);
			offset += bytesPerRow;
			// Source rows are followed by skip padding bytes.
			src += rowLength + skip;
		}
	}

	@Override protected final PixelPacker createPacker() {
		throw new InvalidStateException("This method must not be called!");
	}
}
