/*
 * Adds no members; all behaviour comes unchanged from DefaultCodeTable.
 */
package app.codes;

/**
 * The table for render modes other than 0 and 1. Like ExtendedCodeTable it adds nothing, so
 * getCodes returns the same codes as DefaultCodeTable.
 */
public class FallbackCodeTable extends DefaultCodeTable {
   public FallbackCodeTable() {
   }
}
