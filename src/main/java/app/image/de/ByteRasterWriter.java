package app.image.de;
import app.image.stream.ByteStream;
import app.image.stream.RasterFrame;

import java.awt.image.WritableRaster;

/**
 * An instance copies samples from a pixel stream into a raster.
 */
final class ByteRasterWriter implements RasterFrame.SampleCallback {
	private WritableRaster imageData;

	ByteRasterWriter(FourBitEncoder unlocker, WritableRaster imageData) {
		this.imageData = imageData;
	}

	@Override public final void accept(int i, int j, int x, int y, ByteStream sinkFrame) {
		// Consumes exactly one byte per visited pixel and stores it in band 0 of the raster.
		byte sample = sinkFrame.readByte();
		imageData.setSample(x, y, 0, sample);
	}
}
