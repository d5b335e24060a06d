/*
 * Static helpers for a wavelet codec: per-band quantisation parameters and lifting passes over a
 * tile. initBandParams walks the band entries of a HashState and either stores a plain exponent or
 * packs the reciprocal of a gainsA value through setQuantized. reverseTransform runs
 * inverseTransformInt, which rebuilds each resolution level from the next smaller one with a
 * column pass and then a row pass of liftInt. inverseTransformFloat has the same shape but uses
 * mirrorExtend and liftFloat on float weights. Both walk one shared tile array with stride row
 * minus id, and both throw XmpBadValueException once the current thread's flag is set.
 */
package app.codec2;

import a.a.a.x5.b.a.array.MathOps;
import app.codec.block.HashState;
import app.codec.block.IntMath;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.scene2.Block;
import a.a.a.x5.b.a.scene2.Scene;
import app.threadflag.ThreadFlag;
import xmp.error.XmpBadValueException;

public final class WaveletTransform
{
  // CDF 9/7 lifting coefficients
  final static private float alpha = (float) -1.5861343;
  final static private float beta  = (float) -0.05298012;
  final static private float gamma = (float)  0.88291109;
  final static private float delta = (float)  0.44350687;

  /**
   * Rows are indexed by band 0 to 3 and columns by resolution 0 to 9; rows 1 to 3 hold 0.0 at
   * resolution 9.
   */
  final static private double gainsA[][] = {
            { 1.000,  1.965,   4.177,  8.403,  16.90,  33.84, 67.69, 135.3, 270.6, 540.9},
            { 2.022,  3.989,   8.355, 17.04 ,  34.27,  68.63, 137.3, 274.6, 549.0,   0.0},
            { 2.022,  3.989,   8.355, 17.04 ,  34.27,  68.63, 137.3, 274.6, 549.0,   0.0},
            { 2.080,  3.865,   8.307, 17.18 ,  34.71,  69.59, 139.3, 278.6, 557.2,   0.0} };
  final static private double gainsB[][] = {
            { 1.000,  1.5,     2.75 ,  5.375,  10.68,  21.34, 42.67,  85.33, 170.7,   341.3},
            { 1.038,  1.592,   2.919,  5.703,  11.33,  22.64, 45.25,  90.48, 180.9,     0.0},
            { 1.038,  1.592,   2.919,  5.703,  11.33,  22.64, 45.25,  90.48, 180.9,     0.0},
            { 0.7186, 0.9218,  1.586,  3.043,   6.019, 12.01, 24.0,   47.97, 95.93,    0.0} };

  public static double getGain(final int resno,final long subband) {
    // The band selects the row and resno selects the column, so getGain(2, 1) returns 8.355.
    return gainsA[(int)subband][resno];
  }

  public static double getScaledGain(final int resno,final long subband) {
    return gainsB[(int)subband][resno];
  }

  /**
   * Maps band 0 to 0, bands 1 and 2 to 1, and band 3 to 2; any other value throws
   * ArgumentException.
   */
  public static long toSubbandIndex(final long band) {
    switch ((int)band)
    {
      case 0:
        return 0;
      case 3:
        return 2;
      case 1:
      case 2:
        return 1;
    }
    throw new ArgumentException();
  }

  public static void setQuantized(final double v,final int stepsize,final HashState.HashEntry entry) {
    // Packs v as an exponent and an 11-bit mantissa. For v = 1.0, vInt = 8192 and log2 is 13, so
    // shl is -2 and the mantissa is 8192 >> 2 = 2048, masked to 0; hi is stepsize. For v = 0.5, hi
    // is stepsize + 1.
    final int vInt = ValueConverter.doubleToInt(MathOps.floor(v * 8192.0));
    final int exL2 = IntMath.log2Floor(vInt);
    final int shl = 11 - exL2;
    int mant = (shl < 0) ? (vInt >> -shl) : (vInt << shl);
    mant &= 0x7FF;
    entry.hi = stepsize - IntMath.log2Floor(vInt) + 13;
    entry.lo = mant;
  }

  public static void initBandParams(final HashState hashState,final long r) {
    // Band count is 3 * bitPos - 2, one low band plus three per further level. With bitPos 3 this
    // gives 7: entry 0 is band 0 at resLevel 2, entries 1 to 3 are bands 1 to 3 at resLevel 1, and
    // entries 4 to 6 are bands 1 to 3 at resLevel 0.
    final long numBands = ((3 * (hashState.getBitPos() & 0xFFFFFFFFL)) & 0xFFFFFFFFL) - 2 & 0xFFFFFFFFL;
    final HashState.HashEntry[] bandParams = hashState.getEntries();
    for (int ndx = 0; ndx < (numBands & 0xFFFFFFFFL); ndx++) {
      final long numRes = (ndx == 0 ? 0 : 1 + ((ndx - 1) / 3 & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
      final long band = (ndx == 0 ? 0 : 1 + ((ndx - 1) % 3)) & 0xFFFFFFFFL;
      final long resLevel = (((hashState.getBitPos() & 0xFFFFFFFFL) - 1 & 0xFFFFFFFFL) - (numRes & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
      // A window of 1 stores only the exponent r + subband with a zero mantissa. Otherwise the
      // step size is 1 / gainsA[band][resLevel], quantised on top of that same exponent.
      if ((hashState.getWindow() & 0xFFFFFFFFL) == 1) {
        final long subband = toSubbandIndex(band);
        bandParams[ndx].lo = 0;
        bandParams[ndx].hi = (int)((r & 0xFFFFFFFFL) + (subband & 0xFFFFFFFFL));
      }
      else {
        final long subband = toSubbandIndex(band);
        final double stepSize = 1.0 / getGain((int)resLevel,band);
        setQuantized(stepSize,(int)((r & 0xFFFFFFFFL) + (subband & 0xFFFFFFFFL)),bandParams[ndx]);
      }
    }
  }

  public static void reverseTransform(final Block block) {
    inverseTransformInt(block);
  }

  private static void mirrorExtend(final float[] a,final int start,final int end) {
    // Fewer than two samples leaves the padding untouched. Otherwise both sides are filled by
    // bouncing between start and end - 1 without repeating an edge sample: with samples at 4 to 6,
    // positions 3, 2, 1, 0 get a[5], a[6], a[5], a[4], and positions 7, 8 get a[5], a[4].
    if (start >= end - 1)
      return;
    int m = start;
    int increment = 1;
    for (int i = start - 1; i >= 0; i--) {
      m += increment;
      a[i] = a[m];
      if (m == (end - 1))
        increment = -1;
      else if (m == start)
        increment = 1;
    }
    m = end - 1;
    increment = -1;
    for (int i = end; i < a.length; i++) {
      m += increment;
      a[i] = a[m];
      if (m == start)
        increment = 1;
      else if (m == (end - 1))
        increment = -1;
    }
  }

  private static void liftFloat(final float[] x,final int ls,final int hs,final float[] tmp) {
    // le and he are the pair indices of the window ends. The lifting steps reach up to two pairs
    // before le and one past he, so they read the mirrored padding, which is why callers pad by 3
    // or 4.
    final int le = jpeg.marker.IntMath.ceilDiv(ls,2);
    final int he = jpeg.marker.IntMath.ceilDiv(hs,2);
    for (int i = le - 2; i < he + 1; i++) {
      final int i2 = 2 * i + 1;
      final int i20 = 2 * i;
      final int i22 = 2 * (i + 1);
      // x is only read; each later step builds on tmp, so the order alpha, beta, gamma, delta,
      // then scaling must be kept.
      tmp[i2] = x[i2] + alpha * (x[i20] + x[i22]);
    }
    for (int i = le - 1; i < he + 1; i++) {
      final int i2 = 2 * i;
      final int i1 = 2 * i - 1;
      final int i3 = 2 * i + 1;
      tmp[i2] = x[i2] + beta * (tmp[i1] + tmp[i3]);
    }
    for (int i = le - 1; i < he; i++) {
      final int i2 = 2 * i;
      final int i1 = 2 * i + 1;
      final int i3 = 2 * i + 2;
      tmp[i1] = tmp[i1] + gamma * (tmp[i2] + tmp[i3]);
    }
    for (int i = le; i < he; i++) {
      final int i2 = 2 * i;
      final int i1 = 2 * i - 1;
      final int i3 = 2 * i + 1;
      tmp[i2] = tmp[i2] + delta * (tmp[i1] + tmp[i3]);
    }
    for (int i = le - 1; i < he; i++) {
      final int i2 = 2 * i;
      // Odd positions are multiplied and even positions divided by the same factor.
      tmp[i2 + 1] *= 1.2301741F;
    }
    for (int i = le; i < he; i++) {
      final int i2 = 2 * i;
      tmp[i2] /= 1.2301741F;
    }
  }

  // Reversible 5/3 lifting step
  public static void liftInt(final int[] x,int ls,int hs,int offset) {
    // A positive offset means the even positions are updated from odd neighbours first. A lone
    // even sample with no odd partner is just doubled.
    if (offset > 0) {
      if (hs <= 0 && ls == 1) {
        x[0] <<= 1;
        return;
      }
      for (int i = 0; i < ls; i++) {
        final int i2 = i << 1;
        final int i21 = (i << 1) + 1;
        final int i2m1 = (i - 1) << 1;
        // Clip extension function takes care if negative
        final int s1 = (i < 0 ? x[1] : (i >= hs ? x[(hs - 1 << 1) + 1] : x[i21]));
        final int s2 = (i - 1 < 0) ? x[1] : (i - 1 >= hs ? x[(hs - 1 << 1) + 1] : x[i2m1 + 1]);
        x[i2] -= (s1 + s2) >> 1;
      }
      for (int i = 0; i < hs; i++) {
        final int i2 = i << 1;
        final int i21 = (i << 1) + 1;
        final int i2p1 = (i + 1) << 1;
        // Clip extension function takes care if negative
        final int s1 = (i < 0 ? x[0] : (i >= ls ? x[(ls - 1 << 1)] : x[i2]));
        final int s2 = (i + 1 < 0) ? x[0] : (i + 1 >= ls ? x[(ls - 1 << 1)] : x[i2p1]);
        x[i21] += (s1 + s2 + 2) >> 2;
      }
    }// If offset > 0
    else { // Otherwise offset <= 0
      // With no odd-side samples and at most one even sample there is nothing to lift.
      if (ls <= 0 && hs <= 1)
        return;
      for (int i = 0; i < ls; i++) {
        final int i2 = i << 1;
        final int i21 = (i << 1) + 1;
        final int i2p1 = (i + 1) << 1;
        // Clip extension function takes care if negative
        final int s1 = (i < 0 ? x[0] : (i >= hs ? x[(hs - 1 << 1)] : x[i2]));
        final int s2 = (i + 1 < 0) ? x[0] : (i + 1 >= hs ? x[(hs - 1 << 1)] : x[i2p1]);
        x[i21] -= (s1 + s2) >> 1;
      }
      for (int i = 0; i < hs; i++) {
        final int i2 = i << 1;
        final int i21 = (i << 1) + 1;
        final int i2m1 = (i - 1) << 1;
        // Clip extension function takes care if negative
        final int s1 = (i < 0 ? x[1] : (i >= ls ? x[(ls - 1 << 1) + 1] : x[i21]));
        final int s2 = (i - 1 < 0) ? x[1] : (i - 1 >= ls ? x[(ls - 1 << 1) + 1] : x[i2m1 + 1]);
        x[i2] += (s1 + s2 + 2) >> 2;
      }
    } // end else offset<=0
  }

  public static void inverseTransformFloat(final Block block) {
    final ThreadFlag canceled = ThreadFlag.forCurrentThread();
    // Row stride of the shared tile array; sample (x, y) lives at y * tileWidth + x.
    final int tileWidth = block.getRow() - block.getId();
    final float[] t = block.getWeights();
    final Scene[] res = block.getScenes();
    // Levels run from start - 1 down to 1. Each level does a vertical pass over every column and
    // then a horizontal pass over every row, bounded by that Scene's columns/rows origin and
    // passes/quality end.
    for (int lev = (int)((block.getStart() & 0xFFFFFFFFL) - 1); lev > 0; lev--) {
      final int aOffx = res[lev].getColumns();
      final int aOffy = res[lev].getRows();
      final int aWidth = res[lev].getPasses() - aOffx;
      final int aHeight = res[lev].getQuality() - aOffy;
      final int rOffx = aOffx % 2;
      final int rOffy = aOffy % 2;
      // A single-row level is not lifted; its samples are doubled only when the origin is odd.
      if (aHeight == 1) {
        if (rOffy != 0)
          for (int i = 0; i < aWidth; i++)
            t[i] = 2 * t[i];
      }
      else {
        // Leading padding is 4 for an even origin and 3 for an odd one, and trailing padding is 3
        // or 4 by the parity of the end, so liftFloat always has neighbours to read.
        final int rightExt = (rOffy == 0 ? 4 : 3);
        final int leftExt = (((res[lev].getQuality() % 2) == 0) ? 3 : 4);
        final int totalLength = rightExt + aHeight + leftExt;
        final float[] col = new float[totalLength];
        final float[] temp = new float[totalLength];
        for (int j = 0; j < aWidth; j++) {
          if (canceled != null && canceled.isSet())
            throw new XmpBadValueException("The operation has been interrupted.");
          for (int i = 0; i < aHeight; i++)
            col[rightExt + i] = t[i * tileWidth + j];
          mirrorExtend(col,rightExt,rightExt + aHeight);
          liftFloat(col,rightExt,rightExt + aHeight,temp);
          int index = j;
          // Samples at positions of parity rOffy fill the top of the column and the remaining ones
          // follow below them.
          for (int i = rightExt + rOffy; i < rightExt + aHeight; i += 2, index += tileWidth)
            t[index] = temp[i];
          for (int i = rightExt + 1 - rOffy; i < rightExt + aHeight; i += 2, index += tileWidth)
            t[index] = temp[i];
        }
      }
      if (aWidth == 1) {
        if (rOffx != 0)
          for (int i = 0; i < aHeight; i++)
            t[i * tileWidth] = 2 * t[i * tileWidth];
      }
      else {
        final int rightExt = (rOffx == 0 ? 4 : 3);
        final int leftExt = (((res[lev].getPasses() % 2) == 0) ? 3 : 4);
        final int totalLength = rightExt + aWidth + leftExt;
        final float[] row = new float[totalLength];
        final float[] temp = new float[totalLength];
        for (int i = 0; i < aHeight; i++) {
          if (canceled != null && canceled.isSet())
            throw new XmpBadValueException("The operation has been interrupted.");
          final int arrayPos = i * tileWidth;
          System.arraycopy(t,arrayPos,row,rightExt,aWidth);
          mirrorExtend(row,rightExt,rightExt + aWidth);
          liftFloat(row,rightExt,rightExt + aWidth,temp);
          int index = arrayPos;
          for (int j = rightExt + rOffx; j < rightExt + aWidth; j += 2)
            t[index++] = temp[j];
          for (int j = rightExt + 1 - rOffx; j < rightExt + aWidth; j += 2)
            t[index++] = temp[j];
        }
      }
    }
  }

  /**
   * Scratch vector v is sized to the largest width or height among res[1] to res[start - 1]; for
   * example start = 3 scans res[1] and res[2].
   */
  public static void inverseTransformInt(final Block block) {
    final int tileWidth = block.getRow() - block.getId();
    int lev = (int)((block.getStart() & 0xFFFFFFFFL) - 1);
    final int[] t = block.getIndices();
    final Scene[] res = block.getScenes();
    Scene[] aRes = new Scene[res.length];
    final Scene[] rRes = new Scene[res.length];
    // aRes holds the level being rebuilt (index lev + 1) and rRes holds the smaller level below it
    // (index lev). After the first pass aRes points at rRes, which still holds every index the
    // later passes read.
    System.arraycopy(res,0,aRes,0,lev + 1);
    System.arraycopy(res,0,rRes,0,lev);
    long maxDim = 0;
    int resIndex = 0;
    for (long r = block.getStart(); (--r & 0xFFFFFFFFL) > 0;) {
      resIndex++;
      long i = res[resIndex].getPasses() - res[resIndex].getColumns() & 0xFFFFFFFFL;
      if (maxDim < i)
        maxDim = i;
      i = res[resIndex].getQuality() - res[resIndex].getRows() & 0xFFFFFFFFL;
      if (maxDim < i)
        maxDim = i;
    }
    final int[] v = new int[(int)maxDim];
    final ThreadFlag canceled = ThreadFlag.forCurrentThread();
    while (lev-- > 0) {
      final int rw = aRes[lev + 1].getPasses() - aRes[lev + 1].getColumns();
      final int rh = aRes[lev + 1].getQuality() - aRes[lev + 1].getRows();
      final int w = rRes[lev].getPasses() - rRes[lev].getColumns();
      final int h = rRes[lev].getQuality() - rRes[lev].getRows();
      final int l0 = aRes[lev + 1].getColumns() & 1;
      final int l1 = aRes[lev + 1].getRows() & 1;
      // vsize and hsize are the high-band counts, meaning the full size minus the low size. l1 and
      // l0 are the origin parities that liftInt uses to choose its branch.
      final int vsize = rh - h;
      for (int j = 0; j < rw; j++) {
        if (canceled != null && canceled.isSet())
          throw new XmpBadValueException("The operation has been interrupted");
        for (int k = 0; k < rh; k++)
          v[k] = t[j + k * tileWidth];
        liftInt(v,vsize,h,l1);
        // h low samples go to the top of the column, taken from positions of parity l1; the vsize
        // high samples follow them.
        for (int i = 0, k = 0, m = h; m-- > 0; i += tileWidth, k += 2)
          t[j + i] = v[l1 + k];
        for (int i = h * tileWidth, k = 0, m = vsize; m-- > 0; i += tileWidth, k += 2)
          t[j + i] = v[1 - l1 + k];
      }
      final int hsize = rw - w;
      for (int k = 0; k < rh; k++) {
        if (canceled != null && canceled.isSet())
          throw new XmpBadValueException("The operation has been interrupted");
        final int base = k * tileWidth;
        // Same as the column pass, along each row: w low samples first, then hsize high samples.
        System.arraycopy(t,base,v,0,rw);
        liftInt(v,hsize,w,l0);
        for (int i = 0, m = w; m-- > 0; i++)
          t[base + i] = v[l0 + i * 2];
        for (int i = 0, m = hsize; m-- > 0; i++)
          t[base + i + w] = v[1 - l0 + i * 2];
      }
      aRes = rRes;
    }
  }
}
