/*
 * Toggles between two levels and their limits through index 0 or 1. Each toggle raises counter,
 * which picks the history slot to use next, and inverted swaps the order of both pairs.
 */
package app.codec.bitstream;

import app.geometry.util.ColorUtils;

public class DualBuffer {
   protected final int[] levels;
   private final int[] limits;
   protected int index;
   protected int[] history;
   protected int counter;

   public DualBuffer(int size, boolean inverted) {
      if (inverted) {
         this.levels = new int[]{ColorUtils.invalidColor(), ColorUtils.opaqueBlack()};
         this.limits = new int[]{25500, 0};
      } else {
         this.levels = new int[]{ColorUtils.opaqueBlack(), ColorUtils.invalidColor()};
         this.limits = new int[]{0, 25500};
      }

      this.history = new int[size + 1];
   }

   public int limit() {
      return this.limits[this.index];
   }

   /**
    * Returns the other index without changing state: 0 gives 1 and 1 gives 0.
    */
   public int next() {
      int following = this.index + 1;
      return following > 1 ? 0 : following;
   }

   public int getIndex() {
      return this.index;
   }

   public int[] getHistory() {
      return this.history;
   }

   public void reset() {
      this.index = 0;
   }

   /**
    * index wraps at 2 while counter keeps rising, and reset leaves counter untouched.
    */
   public void advance() {
      ++this.counter;
      ++this.index;
      if (this.index == 2) {
         this.index = 0;
      }
   }
}
