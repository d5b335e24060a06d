/*
 * Short-row upsampler that leaves the buffer untouched, for components at full sampling.
 */
package jpeg.upsample;

public class NoOpShortUpsampler implements ShortRowUpsampler {
	@Override
	public final void upsampleRow(short[] line, int x, int width, int stride) {
	}
}
