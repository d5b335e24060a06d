package app.blend.modes;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Divide: base/sRGB, scaled to 255 and capped there, with sRGB 0 bumped to 1, then mixed with base
 * by opacity.
 */
public class Divide extends BlendMode {

  public Divide() {
    super(1717856630L );
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    int n = (byte)(sRGB+(byte)((sRGB&0xFF) == 0 ? 1 : 0));
    int val = base&0xFF;
    // E.g. base 100 and sRGB 200 give about 127.
    final float minFloat = MathOps.minFloat((val / (float)(n&0xFF)) * 255, 255);
    return lerp(val, ValueConverter.floatToByte( minFloat )&0xFF, dstA&0xFF);
  }

}
