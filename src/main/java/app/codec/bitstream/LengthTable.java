/*
 * Supplies three-int entries for BitWriter.writeCode, either from fixed factories or read from a
 * flat table of triples.
 */
package app.codec.bitstream;

public class LengthTable {
   // triples of code, width and extra
   private static final int[] entries = new int[]{7, 3, 0, 6, 3, 0, 3, 3, 0, 1, 1, 0, 3, 2, 0, 6, 2, 0, 7, 2, 0};
   private int code;
   private int width;
   private int extra;

   public static LengthTable initial() {
      LengthTable table = new LengthTable();
      table.code = 3;
      table.width = 1;
      table.extra = 0;
      return table;
   }

   public static LengthTable fromArray(int[] values, int index) {
      // Entry i starts at values[3*i], so the array must hold at least 3*i+3 ints.
      int offset = index * 3;
      LengthTable table = new LengthTable();
      table.code = values[offset];
      table.width = values[offset + 1];
      table.extra = values[offset + 2];
      return table;
   }

   public static LengthTable fallback() {
      LengthTable table = new LengthTable();
      table.code = 4;
      table.width = 1;
      table.extra = 0;
      return table;
   }

   public static LengthTable fromIndex(int index) {
      // The index is offset by 3 into the seven-triple table, so valid indexes run from -3 to 3.
      // fromIndex(0) reads (1, 1, 0) and fromIndex(-3) reads (7, 3, 0).
      return fromArray(entries, index + 3);
   }

   public void setCode(int code) {
      this.code = code;
   }

   public void setWidth(int width) {
      this.width = width;
   }

   public int getCode() {
      return this.code;
   }

   public int getWidth() {
      return this.width;
   }

   public int getExtra() {
      return this.extra;
   }
}
