/*
 * Operation that fans a single apply call out to each LongArrayOp in its registry, in iteration
 * order, with the same arguments.
 */
package app.imaging;

import app.geometry.util.LongArrayOp;
import java.util.Iterator;

final class CompositeOp extends LongArrayOp
{
   private CompositeOpRegistry owner;

   CompositeOp(CompositeOpRegistry owner) {
      super();
      this.owner = owner;
   }

   // Forwards the call to every registered operation.
   @Override
   public final void apply(long[] values, long value) {
      // Reads the registry's live list on each call, so operations added later are included.
      Iterator iterator = this.owner.items.iterator();

      while(iterator.hasNext()) {
         LongArrayOp op = (LongArrayOp)iterator.next();
         op.apply(values, value);
      }

   }
}
