/*
 * Static entry points to the fax decoder's tables. The white and black run lookups come from the
 * two LUT loaders, and the rest are CodeTables arrays returned as they are.
 */
package app.tiff.fax.tables;

/**
 * The CCITT decoder's lookup tables: slots of (kind, bit length, value) triples indexed by the
 * next bits of the row. The run tables come from the LUT resources, the two-dimensional mode table
 * (7 bits) is CodeTables.lengthTable.
 */
public final class FaxCodeTables {

   private FaxCodeTables() {
   }

   /** White runs, indexed by the next 12 bits. */
   public static int[] getWhiteTable() {
      return WhiteLutLoader.loadWhiteLut();
   }

   /** Black runs, indexed by the next 13 bits. */
   public static int[] getBlackTable() {
      return BlackLutLoader.loadBlackLut();
   }

   public static int[] getTwoDimTable() {
      // Returns the shared array itself, not a copy, so a write through it changes the table for
      // every caller.
      return CodeTables.lengthTable;
   }

   /** The T.4 white run codes as (bit length, code, run) triples. */
   public static int[] getWhiteRunCodes() {
      // Like the two-dimensional table, the run code arrays are returned without copying.
      return CodeTables.runCodeTable;
   }

   /** The T.4 black run codes as (bit length, code, run) triples. */
   public static int[] getBlackRunCodes() {
      return CodeTables.makeupCodeTable;
   }

   /** The T.4 make-up codes shared by both colours for runs of 1792 to 2560, as triples. */
   public static int[] getExtendedMakeupCodes() {
      return CodeTables.extendedMakeupTable;
   }
}
