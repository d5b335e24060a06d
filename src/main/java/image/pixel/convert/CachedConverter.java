/*
 * Converts 8-bit pixels between two colour models through a ColorTransform built by configure from
 * two profile streams, and remembers each transformed pixel so a repeated colour is transformed
 * once. The packed path (convertPixels) and the planar path (interleavePlanes) work the same way.
 * Each scales every component byte to 0..1, passes the pixel through convertWithCache, and scales
 * the result back by 255. The transform and the cache are shared by both paths and by every call
 * on the instance, and configure has to run first or either path throws NullArgumentException.
 */
package image.pixel.convert;

import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.b.a.array.DoubleUtil;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.NullArgumentException;
import app.geometry.util.ArrayCopy;
import app.geometry.util.IccProfiles;
import app.imaging.IntRect;
import app.imaging.SeekableStream;
import color.transform.ColorTransform;
import runtime.shims.BridgeException;

public class  CachedConverter
  extends PixelConverter
{
  /**
   * Set only by configure; both conversion methods check it before touching any pixel.
   */
  private ColorTransform converter2;
  /**
   * Maps one pixel's normalized source components to the destination components the transform
   * produced for them; filled only by convertWithCache.
   */
  private final HashDictionary<DoubleArrayKey, double[]> cache = new HashDictionary<>();
  
  @Override
  protected void interleavePlanes(IntRect paramIntRect, byte[][] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3, int paramInt4, byte[] paramArrayOfByte1, int paramInt5, int paramInt6, int paramInt7)
  {
    if (converter2 == null) {
      throw new NullArgumentException("The converter is null");
    }
    int i2 = srcModel.getComponentCount();
    int i3 = destModel.getComponentCount();
    // Scratch buffers sized by the two component counts, refilled for every pixel of the region.
    double[] arrayOfDouble1 = new double[i2];
    double[] arrayOfDouble2 = new double[i3];
    int i1 = paramIntRect.right();
    int n = 0;
    // One pass per row, paramInt4 rows; after each row the plane offset paramInt1 moves by
    // paramInt7 and the output offset paramInt5 by paramInt6.
    while (n < paramInt4)
    {
      int k = paramIntRect.x();
      int i = paramInt5;
      while (k < i1)
      {
        // Planes are indexed by paramInt1 plus the absolute column, so paramInt1 is the row's
        // start within each plane rather than the region's start.
        int j = paramInt1 + k;
        int m = 0;
        while (m < i2)
        {
          // Byte to 0..1, e.g. 0x80 gives 128/255 ≈ 0.502.
          arrayOfDouble1[m] = ((paramArrayOfByte[m][j] & 0xFF) / 255.0D);
          m += 1;
        }
        convertWithCache(arrayOfDouble1, arrayOfDouble2);
        m = 0;
        while (m < i3)
        {
          // Output is packed i3 bytes per pixel, one per destination component.
          paramArrayOfByte1[i] = ValueConverter.doubleToSignedByte(arrayOfDouble2[m] * 255.0D);
          m += 1;
          i += 1;
        }
        k += 1;
      }
      paramInt1 += paramInt7;
      paramInt5 += paramInt6;
      n += 1;
    }
  }
  
  @Override
  protected void convertPixels(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, int paramInt3, int paramInt4, byte[] paramArrayOfByte2, int paramInt5, int paramInt6)
  {
    if (converter2 == null) {
      throw new NullArgumentException("converter");
    }
    int i2 = srcModel.getComponentCount();
    int i3 = destModel.getComponentCount();
    double[] arrayOfDouble1 = new double[i2];
    double[] arrayOfDouble2 = new double[i3];
    int n = 0;
    while (n < paramInt4)
    {
      // Source pixels are packed i2 bytes each from paramInt1 for this row, output pixels i3 bytes
      // each from paramInt5.
      int j = paramInt1;
      int i = paramInt5;
      int k = 0;
      while (k < paramInt3)
      {
        int m = 0;
        while (m < i2)
        {
          arrayOfDouble1[m] = ((paramArrayOfByte1[j] & 0xFF) / 255.0D);
          m += 1;
          j += 1;
        }
        convertWithCache(arrayOfDouble1, arrayOfDouble2);
        m = 0;
        while (m < i3)
        {
          paramArrayOfByte2[i] = ValueConverter.doubleToSignedByte(arrayOfDouble2[m] * 255.0D);
          m += 1;
          i += 1;
        }
        k += 1;
      }
      // Source rows are lineSize bytes apart, output rows paramInt6 bytes apart.
      paramInt1 += lineSize;
      paramInt5 += paramInt6;
      n += 1;
    }
  }
  
  /**
   * Adds the first stream's profile, then the second's. If reading or adding a stream throws
   * BridgeException, a SWOP profile replaces the first and an sRGB profile the second, so the
   * transform always gets two profiles.
   */
  public void configure(SeekableStream paramSeekableStream1, SeekableStream paramSeekableStream2, boolean paramBoolean1, boolean paramBoolean2)
  {
    converter2 = new ColorTransform(true, paramBoolean1, paramBoolean2);
    try
    {
      converter2.addStream(paramSeekableStream1.getStream());
    }
    catch (BridgeException localBridgeException)
    {
      converter2.addStream(IccProfiles.loadSwopProfile().getStream());
    }
    try
    {
      converter2.addStream(paramSeekableStream2.getStream());
    }
    catch (BridgeException localBridgeException)
    {
      converter2.addStream(IccProfiles.loadSrgbProfile().getStream());
    }
  }
  
  /**
   * On a cache hit the stored result is copied into the output array, which must be at least that
   * long. On a miss the transform fills the output and the result is stored under the same key.
   */
  protected final void convertWithCache(double[] paramArrayOfDouble1, double[] paramArrayOfDouble2)
  {
    double[] arrayOfDouble = null;
    DoubleArrayKey localDoubleArrayKey = new DoubleArrayKey(paramArrayOfDouble1);
    // One-element holder that tryGetValue fills with the cached array when it reports a hit.
    double[][] localObject = new double[1][];
    localObject[0] = null;
    if (cache.tryGetValue(localDoubleArrayKey, localObject))
    {
      arrayOfDouble = localObject[0];
      System.arraycopy(arrayOfDouble, 0, paramArrayOfDouble2, 0, arrayOfDouble.length);
      return;
    }
    converter2.transformDoubles(paramArrayOfDouble1, paramArrayOfDouble2);
    // The output buffer is refilled for the next pixel, so it is stored through
    // ArrayCopy.copyDoubles rather than as the buffer itself.
    cache.set(localDoubleArrayKey, ArrayCopy.copyDoubles(paramArrayOfDouble2));
  }
  
  /**
   * Hash key for one pixel's component values; equals and hashCode both compare elements through
   * DoubleUtil.doubleHash, so equal keys hash alike.
   */
  static final class DoubleArrayKey
  {
    private double[] values;
    
    public DoubleArrayKey(double[] paramArrayOfDouble)
    {
      // Taken through ArrayCopy.copyDoubles because callers refill the passed array for every
      // pixel.
      values = ArrayCopy.copyDoubles(paramArrayOfDouble);
    }
    
    @Override
    public final boolean equals(Object paramObject)
    {
      if (this == paramObject) {
        return true;
      }
      if (!(paramObject instanceof DoubleArrayKey)) {
        return false;
      }
      DoubleArrayKey localDoubleArrayKey = (DoubleArrayKey)paramObject;
      double[] arrayOfDouble1 = values;
      double[] arrayOfDouble2 = localDoubleArrayKey.values;
      // The same array, or both null, counts as equal; otherwise lengths must match and every
      // element pair must hash the same.
      if (arrayOfDouble1 != arrayOfDouble2)
      {
        if ((arrayOfDouble1 == null) || (arrayOfDouble2 == null) || (arrayOfDouble1.length != arrayOfDouble2.length)) {
          return false;
        }
        int i = 0;
        while (i < arrayOfDouble1.length)
        {
          if (DoubleUtil.doubleHash(arrayOfDouble1[i]) != DoubleUtil.doubleHash(arrayOfDouble2[i])) {
            return false;
          }
          i += 1;
        }
      }
      return true;
    }
    
    @Override
    public final int hashCode()
    {
      if (values == null) {
        return 0;
      }
      // For values {a, b} the result is (1·31 + h(a))·31 + h(b) = 961 + 31·h(a) + h(b), with h =
      // DoubleUtil.doubleHash; overflow wraps.
      int k = 1;
      int i = 0;
      while (i < values.length)
      {
        k = k * 31 + DoubleUtil.doubleHash(values[i]);
        i += 1;
      }
      return k;
    }
  }
}
