/*
 * Hard-mix blend: sets the channel sum to black or white by threshold, then weights the result by
 * dstA through lerp.
 */
package app.blend.modes;

public class HardMix extends BlendMode {

  public HardMix() {
    super(1749903736L );
  }

  /**
   * Each channel goes to 255 when base + layer reach 255, else to 0, weighted by opacity.
   */
  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    int val = base&0xFF;
    // 100 + 155 reaches 255 and gives 255; 100 + 154 gives 0.
    return lerp(val, val + (sRGB&0xFF) >= 255 ? 255 : 0, dstA&0xFF);
  }

}
