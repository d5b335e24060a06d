package app.blend.modes;

/**
 * Overlay, chosen by base: below 128 a doubled product, otherwise an inverse doubled product; then
 * mixed with base by opacity.
 */
public class Overlay extends BlendMode {

  public Overlay() {
    super(1870030194L );
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    int val = base&0xFF;
    return lerp(val, (byte)((val < 128 )?(((sRGB&0xFF)*val)>>7) : (0xFF - (((0xFF - val)*(0xFF - (sRGB&0xFF)))>>7)))&0xFF, dstA&0xFF);
  }

}
