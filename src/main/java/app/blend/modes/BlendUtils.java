/*
 * Colour helpers for the hue, saturation, colour and luminosity modes: luminance, chroma (max
 * minus min channel), rewriting saturation, and shifting luminance. setLuminosity passes its
 * unclipped channels to clipColor, which pulls them toward the luminance until they fit 0..255 and
 * keeps the alpha byte.
 */
package app.blend.modes;

import a.a.a.x5.b.a.array.MathOps;
import app.convert.ObjectUtil;
import a.a.a.x5.b.a.render2.ColorConverter;

public final class BlendUtils {

  /**
   * Unsigned max minus min, e.g. 200, 50, 120 give 150.
   */
  public static byte range(byte srcR, byte srcG, byte srcB) {
    return (byte) ((MathOps.maxUnsignedByte(MathOps.maxUnsignedByte(srcR, srcG), srcB) & 0xFF) - (MathOps.minUnsignedByte(MathOps.minUnsignedByte(srcR, srcG), srcB) & 0xFF));
  }

  public static float luma(int rgba) {
    byte[] tr = { 0 };
    byte[] tg = { 0 };
    byte[] tb = { 0 };
    ColorConverter.unpackRgb( rgba, tr, tg, tb );
    return luminance( tr[0]&0xFF, tg[0]&0xFF, tb[0]&0xFF );
  }

  /**
   * The weights sum to 1, so white gives about 255.
   */
  public static float luminance(int r, int g, int b) {
    return ((float)r) * 0.3f + ((float)g) * 0.59f + ((float)b) * 0.11f;
  }

  public static int setSaturation(int src, byte n) {
    byte[] r = { '\0' };
    byte[] g = { '\0' };
    byte[] b = { '\0' };
    byte[] a = { '\0' };
    ColorConverter.unpackArgb( src, r, g, b, a );
    byte[] sRGB = { r[0], g[0], b[0] };
    byte Ax = a[0];
    // Each value is paired with its channel index so the sorted values can be written back in
    // place.
    byte[][] srcSat = { { (byte) 0, r[0] }, { (byte) 1, g[0] }, { (byte) 2, b[0] } };
    // Selection sort, ascending by unsigned value: min ends at 0, mid at 1, max at 2.
    for(int i = 0; i < 2; ++i){
      byte min = srcSat[i][1];
      int minItBegin = i;
      for(int j = i + 1; j < 3; ++j){
        if((srcSat[j][1] & 255) < (min & 255)) {
          min = srcSat[j][1];
          minItBegin = j;
        }
      }
      byte[] swap = srcSat[minItBegin];
      srcSat[minItBegin] = srcSat[i];
      srcSat[i] = swap;
    }
    // The middle channel is rescaled into 0..n and max is set to n; e.g. 50, 120, 200 with n 100
    // give min 0, mid 70*100/150 = 46, max 100. Equal channels all become 0.
    if ( (srcSat[2][1] & 255) > (srcSat[0][1] & 255) ) {
      int i = ((srcSat[1][1] & 255) - (srcSat[0][1] & 255)) * (n & 255);
      i = i / ((srcSat[2][1] & 255) - (srcSat[0][1] & 255));
      srcSat[1][1] = ObjectUtil.toUnsignedByte( i );
      srcSat[2][1] = n;
    } else {
      srcSat[1][1] = 0;
      srcSat[2][1] = 0;
    }
    srcSat[0][1] = 0;

    for(int i = 0; i < 3; ++i){
      sRGB[srcSat[i][0] & 255] = srcSat[i][1];
    }
    return ColorConverter.packArgb( sRGB[0], sRGB[1], sRGB[2], Ax );
  }

  public static int setLuminosity(int src, float n) {
    // The luminance gap is added to every channel, so values may leave 0..255 until clipColor
    // runs.
    float val = n - BlendUtils.luma(src);
    int R = ObjectUtil.toInt32( ((src >> 16) & 255) + val );
    int G = ObjectUtil.toInt32( ((src >> 8) & 255) + val );
    int B = ObjectUtil.toInt32( (src & 255) + val );
    return clipColor( R, G, B, (byte) (src >>> 24) );
  }

  public static int clipColor(int R, int G, int B, byte Ax) {
    float lum = BlendUtils.luminance( R, G, B );
    int Mn = MathOps.minInt( MathOps.minInt( R, G ), B );
    int Mx = MathOps.maxInt( MathOps.maxInt( R, G ), B );

    // A negative channel scales all distances from lum by lum/(lum-Mn), so the lowest lands at 0
    // with lum kept.
    if (Mn < 0) {
      float lumSubMn = lum - Mn;
      R = ObjectUtil.toInt32( (R - lum) * lum / lumSubMn + lum );
      G = ObjectUtil.toInt32( (G - lum) * lum / lumSubMn + lum );
      B = ObjectUtil.toInt32( (B - lum) * lum / lumSubMn + lum );
    }
    // Likewise, above 255 the scale is (255-lum)/(Mx-lum), so the highest lands at 255.
    if (Mx > 255) {
      float n = 255 - lum;
      float MxSubLum = Mx - lum;
      R = ObjectUtil.toInt32( (R - lum) * n / MxSubLum + lum );
      G = ObjectUtil.toInt32( (G - lum) * n / MxSubLum + lum );
      B = ObjectUtil.toInt32( (B - lum) * n / MxSubLum + lum );
    }

    // The final clamp catches rounding leftovers before packing.
    byte zR = (byte) MathOps.maxInt( 0, MathOps.minInt( 0xff, R ) );
    byte zG = (byte) MathOps.maxInt( 0, MathOps.minInt( 0xff, G ) );
    byte zB = (byte) MathOps.maxInt( 0, MathOps.minInt( 0xff, B ) );
    return ColorConverter.packArgb( zR, zG, zB, Ax );
  }

  public static byte chromaOf(int rgba) {
    byte[] tr = { 0 };
    byte[] tg = { 0 };
    byte[] tb = { 0 };
    ColorConverter.unpackRgb( rgba, tr, tg, tb );
    byte x0 = tr[0];
    byte x1 = tg[0];
    byte x2 = tb[0];
    return range( x0, x1, x2 );
  }


}
