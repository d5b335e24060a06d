/*
 * Color dodge: base/(255-sRGB), capped at 1 and scaled to 255, then alpha-weighted.
 */
package app.blend.modes;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;

public class ColorDodge extends BlendMode {

  public ColorDodge() {
    super(1684633120L );
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
      int n = base&0xFF;
      // sRGB 255 would divide by zero, so the divisor becomes 1 and any base above 0 saturates to
      // 255.
      int val = ValueConverter.doubleToSignedByte( MathOps.minDouble( sRGB == (byte)0xFF ? n / (double)(255-(0xFE&0xFF)) :n / (double)(255-(sRGB&0xFF)), 1 )*255 )&0xFF;
      return blendChannel( n, val, dstA2&0xFF,srgb&0xFF,dstA&0xFF );
  }

}
