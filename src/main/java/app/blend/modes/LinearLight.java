package app.blend.modes;

/**
 * Linear light: below 128 the doubled sRGB is added to base minus 255, floored at 0. From 128,
 * twice the excess over 128 is added to base, capped at 255; the result is alpha-weighted.
 */
public class LinearLight extends BlendMode {

  public LinearLight() {
    super(1816947060L );
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    int light = sRGB&0xFF;
    byte val;
    if (light < 128) {
      int doubled = light<<1;
      int inverse = 0xFF - (base&0xFF);
      val = (byte)(doubled < inverse ? 0 : doubled - inverse);
    } else {
      int sum = (base&0xFF) + (light-128)*2;
      val = (byte)(sum > 0xFF ? 0xFF : sum);
    }
    return blendChannel( base&0xFF, val &0xFF, dstA2&0xFF,srgb&0xFF,dstA&0xFF );
  }

}
