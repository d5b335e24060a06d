/*
 * Difference: the absolute channel difference is mixed with base by opacity through lerp; the
 * alpha arguments are not used.
 */
package app.blend.modes;

import a.a.a.x5.b.a.array.MathOps;

public class Difference extends BlendMode {

  public Difference() {
    super(1684629094L );
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    int val = base&0xFF;
    return lerp(val, (byte) MathOps.absInt( val - (sRGB&0xFF) )&0xFF, dstA&0xFF);
  }

}
