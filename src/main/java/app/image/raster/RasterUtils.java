/*
 * Static routines over buffers of packed ARGB ints laid out row by row across an IntRect, where
 * pixel (x, y) of a buffer placed at r sits at (x - r.x) + (y - r.y) * r.width. copyPixels,
 * copyPixelsOut and cutRegion move rectangles between such buffers, and compositePixels and
 * composite draw one buffer over another. blendMask combines a buffer with an 8-bit mask through a
 * PixelBlender, which applyMask picks. renderArea chains these for one layer: it fetches the
 * layer's pixels, places them in a zeroed buffer when needed, and then applies the mask.
 */
package app.image.raster;

import app.convert.ArgumentException;
import app.format.blocks.Annotation2;
import a.a.a.x5.b.a.render2.ColorConverter;
import a.a.a.x5.b.a.render2.ModeRegistry;
import app.blend.modes.BlendMode;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.format.blocks.PsdLayer;
import app.imaging.IntRect;
import app.fax.tasks.Node2;

import java.lang.reflect.Array;

public final class RasterUtils
{
   /**
    * Alpha becomes alpha * value / 255, with value read unsigned and integer division; for
    * example, alpha 200 and mask 128 give 100.
    */
   public static int multiplyAlpha(int color, byte value)
   {
      return ColorConverter.packArgb((byte) (color >> 16),
            (byte) (color >> 8), (byte) (color), (byte) ((color >>> 24) * (value & 0xFF) / 255));
   }

   /**
    * Copies rect out of buffer a, laid over area, into a new cls array of rect's size; a must be
    * an array of cls, and rect must lie inside area. For example, area (0,0,4,4) and rect
    * (1,1,2,2) copy two elements from index 5, then two from index 9.
    */
   private static <T> T cutRegion(Class cls, T a, IntRect area, IntRect rect)
   {
      if (rect.x() < area.x() || rect.y3() < area.y3() || rect.right() > area.right() || rect.bottom() > area.bottom())
      {
         throw new ArgumentException("CutArea must be in bounds of SourceArea");
      }

      int width = rect.width();
      Object arr = Array.newInstance(cls, rect.height() * width);
      int left = rect.x() - area.x();
      int top = rect.y3() - area.y3();
      int stride = area.width();

      for (int i = 0; i < rect.height(); i++)
      {
         System.arraycopy(a, (i + top) * stride + left, arr, i * width, width);
      }

      return (T) arr;
   }

   public static void applyMask(IntRect area, Annotation2 mask, int[] arr)
   {
      if (mask != null && mask.getData() != null)
      {
         IntRect rect = mask.getRect();
         IntRect destArea = new IntRect(rect.x(), rect.y3(), rect.width(), rect.height());
         PixelBlender blender;
         // A second flag of 8 picks OpaqueBlender; any other value, or none, picks AlphaBlender.
         if (mask.getSecondFlag() == 8)
         {
            blender = new OpaqueBlender();
         }
         else
         {
            blender = new AlphaBlender();
         }

         blendMask(arr, area, mask.getData(), destArea, mask.getFirstFlag(), blender);
      }
   }

   /**
    * srcLeft, srcTop and srcWidth describe area, over which dest lies, while srcX, srcY and
    * destWidth describe rect, over which source holds one mask byte per pixel.
    */
   public static void blendMask(int[] dest, IntRect area, byte[] source, IntRect rect, byte opacity,
         PixelBlender blender)
   {
      int srcLeft = area.x();
      int srcX = rect.x();
      int srcTop = area.y3();
      int srcY = rect.y3();
      int srcWidth = area.width();
      int destWidth = rect.width();
      // Read unsigned, so the byte -1 counts as 255 and takes the same path as full opacity.
      int _opacity = (int) opacity & 0xFF;

      // Partial opacity: blend over the union, using the opacity where the mask has no data
      if (_opacity != 0 && _opacity != 255)
      {
         IntRect combined = IntRect.union(area, rect);
         int max = combined.right();
         int bottom = combined.bottom();

         for (int i = combined.x(); i < max; i++)
         {
            for (int row = combined.y3(); row < bottom; row++)
            {
               int dstOffset = (i - srcLeft) + (row - srcTop) * srcWidth;
               int shapeIndex = (i - srcX) + (row - srcY) * destWidth;
               byte alpha;
               // Beside the mask, or where the index leaves source, the opacity byte stands in;
               // for example, with AlphaBlender and opacity 128, an opaque pixel there ends with
               // alpha 128.
               if (i < srcX || i >= rect.right() || shapeIndex < 0 || shapeIndex >= source.length)
               {
                  alpha = opacity;
               }
               else
               {
                  alpha = source[shapeIndex];
               }

               // Union pixels outside area are skipped: the column test catches those beside it,
               // and the index range catches those above or below.
               if (i >= srcLeft && i < area.right() && dstOffset >= 0 && dstOffset < dest.length)
               {
                  dest[dstOffset] = blender.blendPixel(dest[dstOffset], alpha);
               }
            }
         }
      }

      // Zero or full opacity: blend only inside the intersection; outside stays cleared or copied
      if (_opacity == 0 || _opacity == 255)
      {
         // Starts as all zeros, so with opacity 0 every pixel the mask does not cover ends as 0 in
         // all four bytes, alpha included.
         int[] tile = new int[dest.length];

         if (_opacity == 255)
         {
            System.arraycopy(dest, 0, tile, 0, dest.length);
         }

         IntRect intersect = IntRect.intersection(rect, area);
         int maxX = intersect.right();
         int maxY = intersect.bottom();
         int minY = intersect.y3();

         for (int i = intersect.x(); i < maxX; i++)
         {
            for (int row = minY; row < maxY; row++)
            {
               int offset = (i - srcLeft) + (row - srcTop) * srcWidth;
               int shapeIndex = (i - srcX) + (row - srcY) * destWidth;
               tile[offset] = blender.blendPixel(dest[offset], source[shapeIndex]);
            }
         }

         System.arraycopy(tile, 0, dest, 0, dest.length);
      }
   }

   /**
    * Copies the overlap of area and rect from source, laid over rect, into destination, laid over
    * area. For example, area (0,0,10,10) and rect (5,5,10,10) overlap at (5,5,5,5): five rows of
    * five are read from index 0 and written from index 55.
    */
   public static void copyPixels(int[] destination, IntRect area, int[] source, IntRect rect)
   {
      IntRect intersect = IntRect.intersection(area, rect);
      int rectStride = rect.width();
      int y0 = intersect.x() - rect.x();
      int y1 = intersect.y3() - rect.y3();
      int index0 = y0 + y1 * rectStride;
      int areaStride = area.width();
      int x0 = intersect.x() - area.x();
      // y0 first held the column offset within rect; here it is reused for the row offset within
      // area.
      y0 = intersect.y3() - area.y3();
      int index1 = x0 + y0 * areaStride;
      int rows = intersect.height();
      int cols = intersect.width();

      for (int row = 0; row < rows; row++)
      {
         System.arraycopy(source, index0 + row * rectStride, destination, index1 + row * areaStride, cols);
      }
   }

   /**
    * No clipping is done, so rect must lie inside area; mode is resolved once for the whole
    * rectangle.
    */
   public static void compositePixels(int[] pixels, IntRect area, int[] source, IntRect rect, long mode, byte value)
   {
      BlendMode blendMode = ModeRegistry.lookup(mode);
      int maxX = rect.right();
      int maxY = rect.bottom();
      int minY = rect.y3();
      int left = area.x();
      int minX = rect.x();
      int top = area.y3();
      int width = area.width();
      int stride = rect.width();

      for (int x = minX; x < maxX; x++)
      {
         for (int y = minY; y < maxY; y++)
         {
            int pixelIndex = x - left + (y - top) * width;
            int index = (x - minX) + (y - minY) * stride;
            // A destination of exactly 0 bypasses the blend mode: the source color is taken as is,
            // with its alpha scaled by value / 255.
            if (pixels[pixelIndex] == 0)
            {
               int alpha = (int) ValueConverter.doubleToSignedByte((value & 0xFF) * (source[index] >>> 24) / 255.0) & 0xFF;

               if (alpha == 0)
               {
                  pixels[pixelIndex] = 0;
               }
               else
               {
                  pixels[pixelIndex] = alpha << 24 | ((source[index] >> 16) & 0xFF) << 16 |
                        ((source[index] >> 8) & 0xFF) << 8 | source[index] & 0xFF;
               }
            }
            else
            {
               byte alpha = ValueConverter.doubleToSignedByte((value & 0xFF) * (source[index] >>> 24) / 255.0);
               pixels[pixelIndex] = blendMode.blendArgb(pixels[pixelIndex], source[index], alpha);
            }
         }
      }
   }

   public static byte[] cutBytes(byte[] a, IntRect area, IntRect cutArea)
   {
      return RasterUtils.<byte[]>cutRegion(byte.class, a, area, cutArea);
   }

   public static int[] renderArea(IntRect area, PsdLayer l)
   {
      IntRect layerArea = new IntRect(l.getLeft(), l.getTop(), l.getWidth(), l.getHeight());
      IntRect intersection = IntRect.intersection(area, layerArea);
      IntRect intersectLocal = new IntRect(intersection.x() - l.getLeft(),
            intersection.y3() - l.getTop(), intersection.width(),
            intersection.height());

      // When the layer-local rectangle equals area, the layer's own buffer is masked and returned
      // without a copy.
      if (IntRect.equalTo(intersectLocal, area))
      {
         int[] pixels = l.createRowBuffer(intersectLocal);
         applyMask(area, l.getClipPath(), pixels);
         return pixels;
      }

      // Otherwise a zeroed buffer of area's size receives the overlap, so uncovered pixels stay 0;
      // when there is no positive overlap, it comes back all zero and unmasked.
      int[] data = new int[area.width() * area.height()];

      if (intersectLocal.isPositive())
      {
         copyPixels(data, area, l.createRowBuffer(intersectLocal), intersection);
         applyMask(area, l.getClipPath(), data);
      }

      return data;
   }

   public static int[] cutPixels(int[] colors, IntRect area, IntRect cutArea)
   {
      return cutRegion(int.class, colors, area, cutArea);
   }

   public static int replaceAlpha(int color, byte value)
   {
      return ColorConverter.packArgb((byte) (color >> 16),
            (byte) (color >> 8), (byte) (color), value);
   }

   /**
    * Like cutRegion for ints, but into a caller-supplied destination of at least rect.width *
    * rect.height entries; the bounds check runs before anything is copied.
    */
   public static void copyPixelsOut(int[] source, IntRect area, int[] destination, IntRect rect)
   {
      if (rect.x() < area.x() || rect.y3() < area.y3() || rect.right() > area.right() || rect.bottom() > area.bottom())
      {
         throw new ArgumentException("Destination area must be in bounds of SourceArea");
      }

      int left = rect.x() - area.x();
      int top = rect.y3() - area.y3();
      int stride = area.width();
      int width = rect.width();
      int rows = rect.height();

      for (int i = 0; i < rows; i++)
      {
         System.arraycopy(source, (i + top) * stride + left, destination, i * width, width);
      }
   }

   /**
    * Combines one packed pixel with one mask byte; blendMask calls it for each pixel it blends.
    */
   abstract static class PixelBlender extends Node2
   {
      public abstract int blendPixel(int sourcePixel, byte maskValue);
   }

   /**
    * Draws source (laid out over rect) onto destination (laid out over area) where they overlap,
    * normal source-over, with the source alpha scaled by opacity / 255 and fillOpacity / 255.
    */
   public static void composite(int[] source, IntRect rect, int[] destination, IntRect area, byte opacity, byte fillOpacity)
   {
      IntRect overlap = IntRect.intersection(area, rect);
      for (int y = overlap.y3(); y < overlap.bottom(); y++)
      {
         for (int x = overlap.x(); x < overlap.right(); x++)
         {
            int src = source[x - rect.x() + (y - rect.y3()) * rect.width()];
            int index = x - area.x() + (y - area.y3()) * area.width();
            int dst = destination[index];
            // Both opacities scale the source alpha, with integer division after each step; for
            // example, alpha 255, opacity 128 and fillOpacity 255 give 128.
            int srcAlpha = (src >>> 24) * (opacity & 0xFF) / 255 * (fillOpacity & 0xFF) / 255;
            int dstAlpha = dst >>> 24;
            // Source-over alpha: srcAlpha 128 over dstAlpha 255 gives 128 + 255 * 127 / 255 = 255.
            int outAlpha = srcAlpha + dstAlpha * (255 - srcAlpha) / 255;
            // This also keeps the channel step from dividing by zero when both alphas are 0.
            if (outAlpha == 0)
            {
               destination[index] = 0;
               continue;
            }
            int color = outAlpha << 24;
            for (int shift = 0; shift <= 16; shift += 8)
            {
               int s = (src >> shift) & 0xFF;
               int d = (dst >> shift) & 0xFF;
               // Each channel is the alpha-weighted sum of both colors divided by outAlpha; shifts
               // 0, 8 and 16 cover blue, green and red.
               color |= ((s * srcAlpha + d * dstAlpha * (255 - srcAlpha) / 255) / outAlpha) << shift;
            }
            destination[index] = color;
         }
      }
   }
}
