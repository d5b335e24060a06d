package app.blend.modes;

/**
 * Saturation: src takes dst's chroma, then its own luminance is restored, and the result is
 * composited normally; an all-zero dst returns src.
 */
public class Saturation extends BlendMode {

  public Saturation() {
    super(1935766560L );
  }

  @Override
  public int blendArgb(int src, int dst, byte alpha ) {
    if ( dst == 0 ) return src;
    float luma = BlendUtils.luma(src);
    return super.blendArgb( src, BlendUtils.setLuminosity( BlendUtils.setSaturation( src, BlendUtils.chromaOf( dst ) ), luma ), alpha);
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    return blendChannel( (base&0xFF), (sRGB&0xFF),(dstA2&0xFF),(srgb&0xFF),(dstA&0xFF));
  }

}
