package app.blend.modes;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Vivid light: below 128 a colour burn with divisor 2·sRGB, from 128 a colour dodge with divisor
 * 255 minus twice the excess.
 */
public class VividLight extends BlendMode {

  public VividLight() {
    super(1984719220L );
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    int light = sRGB&0xFF;
    byte val;
    if (light < 128) {
      val = ValueConverter.doubleToSignedByte( MathOps.maxDouble( 1 - ((0xFF - (base&0xFF)) / (double)(light<<1)),0 )*0xFF );
    } else {
      int doubled = (light-128)*2;
      // sRGB 255 would give a zero divisor, so the result is forced to 255.
      if (doubled == 254) {
        val = -1;
      } else {
        val = ValueConverter.doubleToSignedByte( MathOps.minDouble( (base&0xFF) / (double)(0xFF - doubled),1 )*0xFF );
      }
    }

    // Mixed by opacity alone in floating point; the alpha arguments are not used.
    double weight = (dstA&0xFF)/(double)0xFF;
    return ValueConverter.doubleToSignedByte( (val&0xFF)*weight + (base&0xFF)*(1 - weight) );
  }

}
