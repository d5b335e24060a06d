/*
 * Per-pixel blend modes for packed 32-bit colours with alpha in the top byte. blendArgb splits
 * both pixels into channels and composites the alpha. It then hands each colour channel to the
 * subclass's blend, which mostly finishes with blendChannel (alpha-weighted) or lerp (opacity
 * only).
 */
package app.blend.modes;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;

public abstract class BlendMode {

  // blend mode key: four ASCII characters packed into the number
  private long seed;

  public BlendMode( long seed ) {
    this.seed = seed;
  }

  /**
   * @param base backdrop channel
   * @param sRGB layer channel
   * @param dstA opacity
   * @param dstA2 backdrop alpha
   * @param srgb layer alpha
   * @return blended byte
   */
  public abstract byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb);

  /**
   * Channels reach blend as (src channel, dst channel, alpha, src alpha, dst alpha), and
   * blendChannel receives them as identity, val, srcA, dstA, n.
   */
  public int blendArgb( int src, int dst, byte alpha ) {
    int srcA = (src >> 24);
    byte srcR = (byte)(src >> 16);
    byte srcG = (byte)(src >> 8);
    byte srcB = (byte)src;
    int dstA = (dst >> 24);
    byte dstR = (byte)(dst >> 16);
    byte dstG = (byte)(dst >> 8);
    byte dstB = (byte)dst;

    byte R, G, B, A;
    // A transparent src keeps dst's colour and scales its alpha by the opacity, e.g. dstA 200 and
    // alpha 128 give about 100; so blend runs here only with nonzero src alpha.
    if ( (srcA&0xFF) > 0 ) {
      double fs = (srcA&0xFF);
      A = ValueConverter.doubleToSignedByte( MathOps.minDouble( 255.0, fs + (dstA&0xFF)*(1.0 - fs/255.0)*((alpha&0xFF)/255.0) ) );
      R = blend( srcR, dstR, alpha, (byte)srcA, (byte)dstA );
      G = blend( srcG, dstG, alpha, (byte)srcA, (byte)dstA );
      B = blend( srcB, dstB, alpha, (byte)srcA, (byte)dstA );
    } else {
      A = ValueConverter.doubleToSignedByte( (dstA&0xFF)*(alpha&0xFF)/255.0 );
      R = dstR;
      G = dstG;
      B = dstB;
    }
    return ((A&0xFF) << 24) | ((R&0xFF) << 16) | ((G&0xFF)<<8) | (B&0xFF);
  }

  /**
   * The result val is weighted by dst alpha times opacity (fs), and identity by src alpha over the
   * rest, then divided by the combined coverage; e.g. identity 200, val 100, full alphas, n 128
   * give about 150.
   */
  protected static byte blendChannel( int identity, int val, int srcA, int  dstA, int n) {
    double fs = (dstA/255.0) * (n/255.0);
    double fb = srcA/255.0;
    double rt = (val*fs) + (identity*fb*(1-fs));
    double rb = fs + fb*(1-fs);
    return ValueConverter.doubleToSignedByte( MathOps.rint(rt/rb) );
  }

  /**
   * Fixed-point move of foreground toward blend by n/256: n 0 returns foreground, and 200 toward
   * 100 at n 255 gives 100.
   */
  protected static byte lerp(int foreground, int blend, int n) {
    return (byte)(((blend - foreground)*n + (foreground<<8))>>8);
  }

}
