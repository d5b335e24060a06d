package app.blend.modes;

import a.a.a.x5.b.a.array.MathOps;

/**
 * Pin light: from sRGB 128 the max of base and the doubled excess, below it the min of base and
 * doubled sRGB; then mixed by opacity.
 */
public class PinLight extends BlendMode {

  public PinLight() {
    super(1884055924L );
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    int val = sRGB&0xFF;
    byte pin = (byte) ((val >= 128
       ? MathOps.maxInt( ((sRGB&0xFF) - 128)<<1, (base&0xFF))
       : MathOps.minInt( (sRGB&0xFF)<<1, (base&0xFF) ))&0xFF);
    return lerp( base&0xFF, pin&0xFF, dstA&0xFF );
  }

}
