/*
 * Composite context whose compose copies source pixels into the output raster over the top-left
 * area that both the source and the destination input cover.
 */
package app.canvas;

import java.awt.image.Raster;
import java.awt.image.WritableRaster;

final class StubCompositeContext extends CompositeContextBase {
   public void dispose() {
   }

   // Copies the overlapping area of the source into the destination.
   public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
      int width = src.getWidth();
      // The area is limited by dstIn, not dstOut. Pixels of dstOut outside it are left untouched
      // rather than copied from dstIn.
      if (dstIn.getWidth() < width) {
         width = dstIn.getWidth();
      }

      int height = src.getHeight();
      if (dstIn.getHeight() < height) {
         height = dstIn.getHeight();
      }

      for(int y = 0; y < height; ++y) {
         for(int x = 0; x < width; ++x) {
            // Raw data elements are copied, so the source and output rasters must share a
            // compatible transfer type and layout.
            dstOut.setDataElements(x, y, src.getDataElements(x, y, (Object)null));
         }
      }
   }
}
