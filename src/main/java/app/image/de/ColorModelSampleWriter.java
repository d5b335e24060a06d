package app.image.de;
import app.image.stream.ByteStream;
import app.image.stream.RasterFrame;

import java.awt.image.ColorModel;
import java.awt.image.Raster;

/**
 * A component able to copy a pixel by using a color model.
 */
final class ColorModelSampleWriter implements RasterFrame.SampleCallback {
	private RasterEncoder owner;
	private ColorModel colorModel;
	private Raster imageData;
	private Object buffer;

	ColorModelSampleWriter(RasterEncoder owner, ColorModel colorModel, Raster imageData, Object buffer) {
		this.owner = owner;
		this.colorModel = colorModel;
		this.imageData = imageData;
		this.buffer = buffer;
	}

	/**
	 * The callback handler function that writes a sample.
	 * @param i Not used.
	 * @param j Not used.
	 * @param x The x-position of the pixel in the raster.
	 * @param y The y-position of the pixel in the raster.
	 * @param sink The stream the pixel is written to.
	 */
	@Override public final void accept(int i, int j, int x, int y, ByteStream sink) {
		// Passing the reused buffer lets getDataElements fill it instead of allocating per pixel.
		// getRGB gives default ARGB, which the owner maps before writing.
		int sample = colorModel.getRGB(imageData.getDataElements(x, y, buffer));
		int sample2 = owner.mapPixel(sample);
		owner.writePixel(sample2, sink);
	}
}
