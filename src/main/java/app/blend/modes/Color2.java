/*
 * Colour mode: dst is given src's luminance before the shared compositing; an all-zero dst pixel
 * returns src unchanged.
 */
package app.blend.modes;

public class Color2 extends BlendMode {

  public Color2() {
    super(1668246642L );
  }

  @Override
  public int blendArgb(int src, int dst, byte alpha ) {
    return dst != 0 ? super.blendArgb( src, BlendUtils.setLuminosity( dst, BlendUtils.luma( src ) ), alpha) : src;
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    return blendChannel( (base&0xFF), (sRGB&0xFF),(dstA2&0xFF),(srgb&0xFF),(dstA&0xFF));
  }

}
