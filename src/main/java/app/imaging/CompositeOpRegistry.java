/*
 * Operation list whose constructor installs a CompositeOp over itself as the static
 * RasterImage.memoryLimiter, replacing any earlier one.
 */
package app.imaging;

import app.geometry.util.LongArrayOp;
import app.fax.tasks.ObjectList;

final class CompositeOpRegistry extends ObjectList<LongArrayOp>
{
   CompositeOpRegistry() {
      super();
      RasterImage.memoryLimiter = new CompositeOp(this);
   }
}
