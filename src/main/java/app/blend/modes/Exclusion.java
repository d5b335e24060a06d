/*
 * Exclusion blend: moves each base channel toward its exclusion with the layer channel, with dstA
 * as the weight handed to lerp.
 */
package app.blend.modes;

public class Exclusion extends BlendMode {

  public Exclusion() {
    super(1936553316L );
  }

  /**
   * base + layer - 2·base·layer/255, weighted by opacity. Channels 30 and 200 give a target of 183.
   */
  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    // Masking reads the signed byte as 0..255, so (byte) -56 becomes 200.
    int val = base&0xFF;
    int layer = sRGB&0xFF;
    return lerp(val, (val + layer - 2 * val * layer / 255)&0xFF, dstA&0xFF);
  }

}
