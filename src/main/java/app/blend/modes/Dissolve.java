/*
 * Dissolve: each call compares a random draw with the opacity and either returns src or a normal
 * composite at full opacity.
 */
package app.blend.modes;

import a.a.a.x5.b.a.array.LaggedFibonacciRandom;

public class Dissolve extends BlendMode {

  /**
   * With a fixed seed, the same call sequence repeats the pattern; the generator is shared state,
   * so call order changes it.
   */
  private LaggedFibonacciRandom random = new LaggedFibonacciRandom(42);

  public Dissolve() {
    super(1684632435L );
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    return blendChannel( base&0xFF, sRGB&0xFF,dstA2&0xFF,srgb&0xFF,dstA&0xFF);
  }

  @Override
  public int blendArgb( int src, int dst, byte alpha ) {
    if ( dst == 0 ) return src;
    final int n = alpha&0xFF;
    if ( n == 0 ) return src;
    if ( random.nextInt(0, 256) > n ) return src;
    else return super.blendArgb(src, dst, (byte)0xFF);
  }

}
