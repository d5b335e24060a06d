package app.blend.modes;

/**
 * Hue: dst takes src's chroma, then src's luminance, and the result is composited normally; an
 * all-zero dst returns src.
 */
public class Hue extends BlendMode {

  public Hue() {
    super(1752524064L );
  }

  @Override
  public int blendArgb(int src, int dst, byte alpha  ) {
    if ( dst == 0 ) return src;
    float luma = BlendUtils.luma(src);
    return super.blendArgb(src, BlendUtils.setLuminosity( BlendUtils.setSaturation( dst, BlendUtils.chromaOf( src ) ),
       luma ), alpha );
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    return blendChannel( (base&0xFF), (sRGB&0xFF),(dstA2&0xFF),(srgb&0xFF),(dstA&0xFF));

  }

}
