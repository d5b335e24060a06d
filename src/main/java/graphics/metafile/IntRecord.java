/*
 * Indexed object of type 11 that carries nothing beyond the slot index given through setIndex.
 */
package graphics.metafile;

final class IntRecord implements IntCallback {
   private int value;

   @Override
   public final void setIndex(int idx) {
      this.value = idx;
   }

   @Override
   public final int getObjectType() {
      return 11;
   }

   @Override
   public final int getIndex() {
      return this.value;
   }
}
