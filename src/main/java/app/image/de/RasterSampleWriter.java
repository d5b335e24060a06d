/*
 * Per-pixel callback that copies single-band samples out of a raster, passing each one through the
 * encoder's writePixel into the target stream.
 */
package app.image.de;
import app.image.stream.ByteStream;
import app.image.stream.RasterFrame;

import java.awt.image.Raster;

/**
 * An instance copies samples from a raster to the target frame.
 */
final class RasterSampleWriter implements RasterFrame.SampleCallback {
	private OneBitEncoder unlocker;
	private Raster imageData;

	RasterSampleWriter(OneBitEncoder unlocker, Raster imageData) {
		this.unlocker = unlocker;
		this.imageData = imageData;
	}

	@Override public final void accept(int i, int j, int x, int y, ByteStream sinkFrame) {
		// Only band 0 is read; the i and j arguments are ignored.
		int sample = imageData.getSample(x, y, 0);
		unlocker.writePixel(sample, sinkFrame);
	}
}
