package app.blend.modes;

/**
 * Lighter colour: when dst's luminance is at least src's it composites normally; otherwise it
 * returns src unchanged.
 */
public class LighterColor extends BlendMode {

  public LighterColor() {
    super(1818706796L );
  }

  @Override
  public int blendArgb( int src, int dst, byte alpha ) {
    float luma = BlendUtils.luma( src );
    return ( BlendUtils.luma( dst ) >= luma ) ? super.blendArgb(src, dst, alpha) : src;
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    return blendChannel( (base&0xFF), (sRGB&0xFF),(dstA2&0xFF),(srgb&0xFF),(dstA&0xFF));
  }

}
