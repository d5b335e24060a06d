/*
 * Composite context whose compose does nothing, unlike its base, which copies dstIn into dstOut.
 */
package app.canvas;

import java.awt.image.Raster;
import java.awt.image.WritableRaster;

final class NullCompositeContext extends CompositeContextBase {
   public void dispose() {
   }

   public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
   }
}
