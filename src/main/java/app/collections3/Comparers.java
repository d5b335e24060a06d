/*
 * Orders two strings ignoring case. For anything else, null sorts first and the rest fall back to
 * the first value's Comparable order.
 */
package app.collections3;

import java.util.Comparator;

/**
 * The case-insensitive comparer that goes with {@link HashCodeProviders}: two strings compare
 * ignoring case; other values by their own order, null first.
 */
public final class Comparers implements Comparator<Object> {
    private static final Comparers DEFAULT = new Comparers();

    private Comparers() {
    }

    public static Comparers getDefault() {
        return DEFAULT;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object x, Object y) {
        if (x instanceof String && y instanceof String) {
            return ((String) x).compareToIgnoreCase((String) y);
        }
        if (x == null) {
            return y == null ? 0 : -1;
        }
        if (y == null) {
            return 1;
        }
        // Throws ClassCastException when x is not Comparable or cannot be compared with y, for
        // example a String against an Integer.
        return ((Comparable<Object>) x).compareTo(y);
    }
}
