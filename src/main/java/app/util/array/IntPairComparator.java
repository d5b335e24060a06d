/*
 * Orders ArrayUtils.IntPair objects by ascending key, returning the difference of the keys.
 */
package app.util.array;

import java.util.Comparator;

final class IntPairComparator implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        ArrayUtils.IntPair val1 = (ArrayUtils.IntPair)obj1;
        ArrayUtils.IntPair val2 = (ArrayUtils.IntPair)obj2;
        return val1.key - val2.key;
    }
}
