/*
 * Holds one int per pixel, row by row, over a rectangle whose origin need not be zero. writePixels
 * copies the overlap of a caller's buffer into the image. writeRows copies the overlap out into a
 * caller's buffer and does not read its two point arguments. render fills a fresh buffer through
 * this image's writeRows and then hands that buffer to the target's writeRows.
 */
package app.image.raster;

import app.convert.NotSupportedException;
import app.geometry.util.PixelWriter;
import app.imaging.Bounded;
import app.imaging.ByteRectVisitor;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RenderSettings;
import app.imaging.Renderer;
import app.imaging.RowWriter;
import app.error.InvalidArgumentException;

public class RasterImage implements PixelWriter, Bounded, RowWriter, Renderer
{
   private int[] pixels;

   private IntRect bounds = new IntRect();

   public RasterImage(int width, int height)
   {
      setBounds(new IntRect(0, 0, width, height));
      allocatePixels();
   }

   public RasterImage(IntRect bounds)
   {
      setBounds(bounds);
      allocatePixels();
   }

   private void allocatePixels()
   {
      // Runs after setBounds, since the size comes from the bounds; pixel (x, y) sits at index (x
      // - bounds.x) + (y - bounds.y) * width.
      pixels = new int[getWidth() * getHeight()];
   }

   private void setBounds(IntRect value)
   {
      bounds = value.copy();
   }

   @Override
   public final IntRect getBounds()
   {
      return bounds;
   }

   @Override
   public final void render(IntRect area, RowWriter target)
   {
      int[] arr = new int[area.width() * area.height()];
      writeRows(area, arr, new IntPoint(bounds.x(), bounds.y3()), new IntPoint(bounds.right(), bounds.bottom()));
      target.writeRows(area, arr, new IntPoint(area.x(), area.y3()), new IntPoint(area.right(), area.bottom()));
   }

   @Override
   public final RenderSettings getOptions()
   {
      return null;
   }

   @Override
   public final boolean isReady()
   {
      return false;
   }

   @Override
   public final void writeRows(IntRect source, int[] pixels, IntPoint srcLoc, IntPoint srcEnd)
   {
      // For example, a 4x3 source needs exactly 12 entries; only its overlap with this image is
      // then written.
      if (pixels.length != source.width() * source.height())
      {
         throw new InvalidArgumentException("Pixels array length must bu equal to bounds");
      }

      IntRect area = IntRect.intersection(bounds, source);
      int clippedWidth = Math.max(0, area.width());
      int clippedHeight = Math.max(0, area.height());
      int[] clipped = new int[clippedWidth * clippedHeight];
      RasterUtils.copyPixelsOut(this.pixels, bounds, clipped, area);
      for (int row = 0; row < clippedHeight; row++)
      {
         // With bounds (0,0,10,10) and source (5,5,10,10) the overlap is (5,5,5,5): its row 0
         // lands at index 0 of the caller's array and row 1 at index 10.
         System.arraycopy(clipped, row * clippedWidth, pixels,
               (area.x() - source.x()) + (area.y3() - source.y3() + row) * source.width(), clippedWidth);
      }
   }

   @Override
   public final int getHeight()
   {
      return bounds.height();
   }

   @Override
   public final int getWidth()
   {
      return bounds.width();
   }

   @Override
   public final void process(IntRect area, RenderSettings settings, ByteRectVisitor target)
   {
      throw new NotSupportedException();
   }

   @Override
   public final void writePixels(IntRect area, int[] pixels)
   {
      // The part of area that overlaps this image is copied in from pixels, which is laid out over
      // area.
      RasterUtils.copyPixels(this.pixels, bounds, pixels, area);
   }
}
