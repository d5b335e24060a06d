package app.blend.modes;

/**
 * Normal: the dst channel is the result, weighted by alphas and opacity in blendChannel.
 */
public class Normal extends BlendMode {

  public Normal() {
    super(0x6E6F726D );
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    return blendChannel( (base&0xFF), (sRGB&0xFF),(dstA2&0xFF),(srgb&0xFF),(dstA&0xFF));
  }

}
