/*
 * Soft light on channels scaled to 0..1: for sRGB up to 0.5 it darkens base by (1-2s)·b·(1-b), and
 * above that it lightens toward a curve g(b). The result is alpha-weighted.
 */
package app.blend.modes;

import a.a.a.x5.b.a.array.MathOps;
import app.convert.ObjectUtil;

public class SoftLight extends BlendMode {

  public SoftLight() {
    super(1934387572L );
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    int val = base&0xFF;
    float baseF = val/255f;
    float srgbF = (sRGB&0xFF)/255f;
    double srgbN = srgbF;
    byte b = 0;
    if (srgbN <= 0.5) {
      b = ObjectUtil.byteFromFloat( (baseF - (1 - 2 * srgbF) * baseF * (1 - baseF))*255f);
    } else {
      double v2 = baseF;
      double v3;
      // g is a cubic for base up to 0.25 and sqrt(base) beyond; e.g. base 0.5 with sRGB 1 gives
      // sqrt 0.5, about 180.
      if (v2 <= 0.25) {
        v3 = ((baseF * 16f - 12.0) * v2 + 4.0) * v2;
      } else {
        v3 = MathOps.sqrt(v2);
      }
      b = ObjectUtil.byteFromDouble( (v2 + ((2 * srgbN - 1) * (v3 - v2)))*255.0);
    }
    return blendChannel(val, b&0xFF, dstA2&0xFF,srgb&0xFF, dstA&0xFF );
  }

}
