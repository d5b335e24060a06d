package app.blend.modes;

/**
 * Hard light: multiply (base*sRGB/128) below sRGB 128, inverse product above, then mixed with base
 * by opacity.
 */
public class HardLight extends BlendMode {

  public HardLight() {
    super(1749838196L );
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    int val = sRGB&0xFF;
    return lerp( base&0xFF, (byte)((val<128) ? ((base&0xFF)*val)>>7 : 0xFF - ((0xFF-val)*(0xFF-(base&0xFF))>>7))&0xFF, dstA&0xFF );
  }

}
