/*
 * Returns true for every int except element 0 of the chunk array, so it is the complement of
 * PlaneCountCheck when both share one array; that array needs at least one element when test runs.
 */
package app.codec.rle;

import java.util.function.IntPredicate;

/**
 * A plane's read count differs from the requested chunk size (the plane came up short). The expected count is read from the array when tested, so later changes to it are seen.
 */
final class PlaneCountSelector implements IntPredicate {
    private final Object owner;
    private final int[] expected;

    PlaneCountSelector(Object owner, int[] chunk) {
        this.owner = owner;
        this.expected = chunk;
    }

    @Override
    public boolean test(int value) {
        return value != this.expected[0];
    }
}
