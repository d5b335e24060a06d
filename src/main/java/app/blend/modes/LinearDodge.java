package app.blend.modes;

/**
 * Linear dodge: base + sRGB capped at 255 (200 and 100 give 255), then mixed with base by opacity.
 */
public class LinearDodge extends BlendMode {

  public LinearDodge() {
    super(0x6C646467 );
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    int val = (base&0xFF)+(sRGB&0xFF);
    if (val>0xFF) val= 0xFF;
    return lerp( base&0xFF, (byte)(val)&0xFF, dstA&0xFF );
  }

}
