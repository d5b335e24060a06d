/*
 * Inverse-product screen: 255 - (255-base)(255-sRGB)/256, then mixed with base by opacity.
 */
package app.blend.modes;

public class SoftScreen extends BlendMode {

  public SoftScreen() {
    super(1935897198L );
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    int val = base&0xFF;
    return lerp( val, 0xFF - (((0xFF - val)*(0xFF - (sRGB&0xFF)))>>8)&0xFF, dstA&0xFF );
  }

}
