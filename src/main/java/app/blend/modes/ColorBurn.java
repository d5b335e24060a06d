/*
 * Color burn: 1 - (255-base)/sRGB, floored at 0 and scaled to 255, then alpha-weighted.
 */
package app.blend.modes;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;

public class ColorBurn extends BlendMode {

  public ColorBurn() {
    super(1768188278L );
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    int n = base&0xFF;
    // A zero sRGB is treated as 1 to avoid dividing by zero; base 200 and sRGB 100 give 0.45,
    // about 115.
    double X = MathOps.maxDouble( 1 - ((0xFF - n) / (double)(sRGB == (byte)0x0000 ? 1 : (sRGB&0xFF))), 0 );
    byte b = ValueConverter.doubleToSignedByte(X * 0xFF);
    return blendChannel(n, (b&0xFF), dstA2&0xFF,srgb&0xFF,dstA&0xFF);
  }

}
