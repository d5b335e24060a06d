/*
 * Forwards each swap(p1, p2) to SystemArray.swapObjects on the SystemArray given at construction.
 */
package a.a.a.x5.b.a.array;

final class ForwardingListener implements SystemArray.Swapper {
   private SystemArray target;

   ForwardingListener(SystemArray target) {
      this.target = target;
   }

   @Override
   public final void swap(int p1, int p2) {
      SystemArray.swapObjects(this.target, p1, p2);
   }
}
