/*
 * Holds a FloatRect as a ValueCount with count 4. The constructor passes its own buffer to
 * rect.copyTo, and getValue returns that buffer rather than the argument.
 */
package tag.wrapper;

import app.fax.tasks.ObfuscationExempt;
import app.geometry.util.ValueCount;
import app.imaging.FloatRect;

@ObfuscationExempt
public class TagWrapper4 extends ValueCount {
   private FloatRect buffer = new FloatRect();

   public TagWrapper4(FloatRect rect) {
      rect.copyTo(this.buffer);
   }

   @Override
   public Object getValue() {
      return this.buffer;
   }

   @Override
   public int getCount() {
      return 4;
   }
}
