/*
 * Adds nothing to DefaultCodeTable, so getCodes returns the same fourteen codes.
 */
package app.codes;

public class ExtendedCodeTable extends DefaultCodeTable {
   public ExtendedCodeTable() {
   }
}
