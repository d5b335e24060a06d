/*
 * Base CompositeContext with nothing to release in dispose; compose makes the output raster a copy
 * of the destination input and ignores the source.
 */
package app.canvas;

import java.awt.CompositeContext;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

abstract class CompositeContextBase implements CompositeContext {
   public void dispose() {
   }

   // Leaves the destination as it was.
   public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
      // When one raster serves as both input and output, it already holds the result, so no copy
      // is made.
      if (dstIn != dstOut) {
         dstOut.setRect(dstIn);
      }
   }
}
