/*
 * Memoizes the pixel conversion of ColorTransform2. Each source pixel is copied into a CacheKey
 * whose equality and hash follow the array contents. The first conversion of a pixel is stored as
 * a copy, so later calls with equal values copy the stored result into dst without running the
 * transform chain. Only convertPixel consults the map; applyTransforms goes straight to the
 * parent.
 */
package a.a.a.x5.b.a.icc;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

// Remembers converted pixels keyed by their source values.
public class CachingTransform extends ColorTransform2 {
   /**
    * Gains one entry per distinct source pixel and has no removal path, so its size is bounded
    * only by how many different pixels are converted.
    */
   private Map<CachingTransform.CacheKey, double[]> cache = new HashMap<>();

   @Override
   public void convertPixel(double[] src, double[] dst) {
      // The key copies src, so if the caller later reuses or edits its array, an entry already in
      // the map is not altered.
      CacheKey cacheKey = new CacheKey(src);
      double[] cachedConvertedPixel = this.cache.get(cacheKey);
      if (cachedConvertedPixel == null) {
         super.convertPixel(src, dst);
         // A separate copy is stored because dst belongs to the caller and may be overwritten once
         // this call returns.
         cachedConvertedPixel = new double[dst.length];
         System.arraycopy(dst, 0, cachedConvertedPixel, 0, dst.length);
         this.cache.put(cacheKey, cachedConvertedPixel);
      } else {
         System.arraycopy(cachedConvertedPixel, 0, dst, 0, cachedConvertedPixel.length);
      }

   }

   @Override
   public void applyTransforms(float[] src, float[] dst) {
      super.applyTransforms(src, dst);
   }

   static final class CacheKey {
      private double[] values;

      private CacheKey(double[] pixel) {
         this.values = new double[pixel.length];
         System.arraycopy(pixel, 0, this.values, 0, pixel.length);
      }

      @Override
      public final boolean equals(Object obj) {
         if (this == obj) {
            return true;
         } else if (obj != null && CachingTransform.CacheKey.class == obj.getClass()) {
            CacheKey key = (CacheKey)obj;
            return Arrays.equals(this.values, key.values);
         } else {
            return false;
         }
      }

      @Override
      public final int hashCode() {
         return Arrays.hashCode(this.values);
      }
   }
}
