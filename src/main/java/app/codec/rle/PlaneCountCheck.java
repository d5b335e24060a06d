/*
 * Matches an int exactly against element 0 of the array given at construction, so the array must
 * hold at least one element whenever test runs.
 */
package app.codec.rle;

import java.util.function.IntPredicate;

/**
 * A plane's read count equals the requested chunk size (the plane was read in full). The expected count is read from the array when tested, so later changes to it are seen.
 */
final class PlaneCountCheck implements IntPredicate {
    private final Object owner;
    private final int[] expected;

    PlaneCountCheck(Object owner, int[] chunk) {
        this.owner = owner;
        this.expected = chunk;
    }

    @Override
    public boolean test(int value) {
        return value == this.expected[0];
    }
}
