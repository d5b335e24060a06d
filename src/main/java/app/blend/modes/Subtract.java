package app.blend.modes;

import a.a.a.x5.b.a.array.MathOps;

/**
 * Subtract: base minus sRGB floored at 0 (100 - 150 gives 0), then mixed with base by opacity.
 */
public class Subtract extends BlendMode {

  public Subtract() {
    super(1718842722L );
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    final int i = base & 0xFF;
    return lerp( i, (byte)MathOps.maxInt( i - (sRGB&0xFF), 0 )&0xFF, dstA&0xFF );
  }

}
