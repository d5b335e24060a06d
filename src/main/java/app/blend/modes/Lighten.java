package app.blend.modes;

/**
 * Lighten: where sRGB is at least base it is blended in with alpha weighting; otherwise base is
 * returned unchanged.
 */
public class Lighten extends BlendMode {

  public Lighten() {
    super(1818850405L );
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    return ((sRGB&0xFF) >= (base&0xFF)) ? blendChannel( (base&0xFF),(sRGB&0xFF), (dstA2&0xFF),(srgb&0xFF),(dstA&0xFF)) : base;
  }

}
