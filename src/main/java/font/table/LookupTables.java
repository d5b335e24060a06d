/*
 * Two 256-entry int tables, forward and inverse, zero-filled at construction.
 */
package font.table;

final class LookupTables {
    int[] forward;
    int[] inverse;
    
    public LookupTables() {
        forward = new int[256];
        inverse = new int[256];
    }
}
