/*
 * Contract for byte plane upsamplers; the returned plane may be the input array itself.
 */
package jpeg.upsample;

public interface ByteRowUpsampler {
  public byte[] upsample(byte[] plane, int width, int height);
}
