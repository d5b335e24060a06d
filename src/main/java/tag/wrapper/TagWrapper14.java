/*
 * Wraps a FigureGroup as a ValueCount: getValue returns the group given at construction, and
 * getCount is fixed at 14.
 */
package tag.wrapper;

import app.fax.tasks.ObfuscationExempt;
import app.geometry.util.ValueCount;
import app.imaging.FigureGroup;

@ObfuscationExempt
public final class TagWrapper14 extends ValueCount {
   private FigureGroup value;

   public TagWrapper14(FigureGroup figures) {
      this.value = figures;
   }

   @Override
   public final Object getValue() {
      return this.value;
   }

   @Override
   public final int getCount() {
      return 14;
   }
}
