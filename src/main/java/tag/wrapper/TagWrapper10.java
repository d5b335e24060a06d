/*
 * Wraps a PathGeometry as a ValueCount: getValue returns the geometry given at construction, and
 * getCount is fixed at 10.
 */
package tag.wrapper;

import app.fax.tasks.ObfuscationExempt;
import app.geometry.util.ValueCount;
import app.imaging.PathGeometry;

@ObfuscationExempt
public final class TagWrapper10 extends ValueCount {
   private PathGeometry value;

   public TagWrapper10(PathGeometry geometry) {
      this.value = geometry;
   }

   @Override
   public final Object getValue() {
      return this.value;
   }

   @Override
   public final int getCount() {
      return 10;
   }
}
