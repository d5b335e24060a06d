package app.blend.modes;

/**
 * Luminosity: src is given dst's luminance, then composited normally; an all-zero dst returns src.
 */
public class Luminosity extends BlendMode {

  public Luminosity() {
    super(1819634976L );
  }

  @Override
  public int blendArgb(int src, int dst, byte alpha ) {
    return dst != 0 ? super.blendArgb( src, BlendUtils.setLuminosity( src, BlendUtils.luma( dst ) ), alpha) : src;
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    return blendChannel( (base&0xFF), (sRGB&0xFF),(dstA2&0xFF),(srgb&0xFF),(dstA&0xFF));
  }

}
