/*
 * Pair of ints built only inside the package; only the first value has a getter.
 */
package font.table;

public class IntPair2 {
    private int a;
    private int b;
    
    IntPair2(int x, int y) {
        a = x;
        b = y;
    }
    
    public int getFirst() {
        return a;
    }
}
