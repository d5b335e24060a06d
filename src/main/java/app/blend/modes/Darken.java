/*
 * Darken: where sRGB is not above base it is blended in with alpha weighting; otherwise base is
 * returned unchanged.
 */
package app.blend.modes;

public class Darken extends BlendMode {

  public Darken() {
    super(1684107883L );
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    return ((sRGB&0xFF)<=(base&0xFF)) ? blendChannel( (base&0xFF), (sRGB&0xFF), (dstA2&0xFF),(srgb&0xFF),(dstA&0xFF)) : base;
  }

}
