/*
 * Matches an int exactly against element 0 of the usable array given at construction, which must
 * hold at least one element whenever test runs.
 */
package app.codec.rle;

import java.util.function.IntPredicate;

/**
 * A plane's read count equals the usable byte count. The expected count is read from the array when tested, so later changes to it are seen.
 */
final class PlaneCountFinder implements IntPredicate {
    private final Object owner;
    private final int[] expected;

    PlaneCountFinder(Object owner, int[] usable) {
        this.owner = owner;
        this.expected = usable;
    }

    @Override
    public boolean test(int value) {
        return value == this.expected[0];
    }
}
