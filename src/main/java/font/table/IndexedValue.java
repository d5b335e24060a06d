/*
 * Mutable pair of an int index and a double value, held in public fields.
 */
package font.table;

final class IndexedValue {
   
    public int index;
    public double value;
}
