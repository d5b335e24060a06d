/*
 * Static helpers that walk an int array once from index 0, testing each value with the caller's
 * predicate. all and findIndex stop at the first deciding value, so the predicate may not see
 * every value; where always tests them all.
 */
package app.query;

import java.util.function.IntPredicate;

/**
 * Queries over an int array with a predicate: whether all values match, the matching values in
 * order, and the index of the first match.
 */
public final class IntArrayQuery {

    private IntArrayQuery() {
    }

    /** True when every value matches (an empty array gives true). */
    public static boolean all(int[] values, IntPredicate predicate) {
        for (int value : values) {
            if (!predicate.test(value)) {
                return false;
            }
        }
        return true;
    }

    /** The matching values, in their original order. */
    public static int[] where(int[] values, IntPredicate predicate) {
        // The result is sized for the case where every value matches and then trimmed to count:
        // for {3, 8, 5} with value > 4 it holds {8, 5, 0}, and copyOf returns {8, 5}.
        int[] result = new int[values.length];
        int count = 0;
        for (int value : values) {
            if (predicate.test(value)) {
                result[count++] = value;
            }
        }
        return java.util.Arrays.copyOf(result, count);
    }

    /** The index of the first matching value, or -1 when none matches. */
    public static int findIndex(int[] values, IntPredicate predicate) {
        for (int i = 0; i < values.length; i++) {
            if (predicate.test(values[i])) {
                return i;
            }
        }
        return -1;
    }
}
