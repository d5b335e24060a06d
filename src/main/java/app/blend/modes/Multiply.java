package app.blend.modes;

/**
 * Multiply: base*sRGB/256, so 255 and 255 give 254, then alpha-weighted.
 */
public class Multiply extends BlendMode {

  public Multiply() {
    super(0x6D756C20 );
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    int val = base&0xFF;
    return blendChannel( val, (byte)(((sRGB&0xFF)*val)>>8) &0xFF, dstA2&0xFF,srgb&0xFF,dstA&0xFF);
  }

}
