/*
 * Sorts null before every other value and treats two nulls as equal. Everything else is compared
 * by casting x to Comparable, so mixed or non-comparable items throw ClassCastException.
 */
package app.collections3;

import java.util.Comparator;

/** The order used when a list is sorted without a comparer: null first, then the items' own order. */
final class DefaultComparer implements Comparator<Object> {
    static final DefaultComparer INSTANCE = new DefaultComparer();

    private DefaultComparer() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object x, Object y) {
        if (x == null) {
            return y == null ? 0 : -1;
        }
        if (y == null) {
            return 1;
        }
        return ((Comparable<Object>) x).compareTo(y);
    }
}
