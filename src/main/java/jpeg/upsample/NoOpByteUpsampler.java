/*
 * Returns the input array itself, so writing to the result changes the input plane.
 */
package jpeg.upsample;

public class NoOpByteUpsampler implements ByteRowUpsampler {
	@Override
	public byte[] upsample(byte[] plane, int width, int height) {
		return plane;
	}
}
