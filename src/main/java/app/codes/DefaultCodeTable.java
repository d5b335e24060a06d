/*
 * Returns a fixed list of fourteen codes and hands every caller the same array instance.
 */
package app.codes;

public class DefaultCodeTable implements CodeTable {
   private int[] codes = new int[]{256, 257, 259, 262, 258, 277, 338, 278, 320, 273, 279, 296, 282, 283};

   @Override
   public int[] getCodes() {
      return this.codes;
   }
}
