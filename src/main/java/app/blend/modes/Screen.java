package app.blend.modes;

/**
 * Screen-like: base + sRGB minus their product over 128, then mixed with base by opacity.
 */
public class Screen extends BlendMode {

  public Screen() {
    super(1936553316L );
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    int val = base&0xFF;
    return lerp( val, (byte)(val + (sRGB&0xFF) - ((val * (sRGB&0xFF))>>7)) &0xFF, dstA&0xFF );
  }

}
