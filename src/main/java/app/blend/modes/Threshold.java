/*
 * Threshold: 255 where base plus sRGB (zero bumped to 1) exceeds 255, else 0; then mixed with base
 * by opacity.
 */
package app.blend.modes;

public class Threshold extends BlendMode {

  public Threshold() {
    super(1749903736L );
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    int val = base&0xFF;
    return lerp(val, (((((byte)(sRGB + (byte)((sRGB&0xFF) == 0 ? 1 : 0)))&0xFF) + val) > 0xFF ? -1 : 0)&0xFF, dstA&0xFF);
  }

}
