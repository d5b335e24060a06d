/*
 * Exposes an int array of codes through a single accessor.
 */
package app.codes;

public interface CodeTable {
   int[] getCodes();
}
