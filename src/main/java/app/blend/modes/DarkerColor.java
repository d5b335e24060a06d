/*
 * Darker colour compares whole-pixel luminance: when dst is darker than src it composites
 * normally, otherwise it returns src as is.
 */
package app.blend.modes;

public class DarkerColor extends BlendMode {

  public DarkerColor() {
    super(1684751212L );
  }

  @Override
  public int blendArgb( int src, int dst, byte alpha  ) {
    float luma = BlendUtils.luma( src );
    return ( BlendUtils.luma( dst ) < luma ) ? super.blendArgb(src, dst, alpha) : src;
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    return blendChannel( (base&0xFF), (sRGB&0xFF),(dstA2&0xFF),(srgb&0xFF),(dstA&0xFF));
  }

}
