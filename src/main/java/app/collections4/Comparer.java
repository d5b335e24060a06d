/*
 * Base for comparators with a shared default. DefaultComparer puts nulls first and orders two
 * strings by the current culture's comparison. Otherwise it uses x's own compareTo, and throws
 * ArgumentException when x is not Comparable.
 */
package app.collections4;

import app.calendar.format.CultureInfo;
import app.convert.ArgumentException;

import java.util.Comparator;

public abstract class Comparer<T> implements Comparator<T> {

    /**
     * One raw instance serves every T, so getDefault returns the same object on each call.
     */
    private static Comparer defaultInstance = new DefaultComparer();

    public static <T> Comparer<T> getDefault() {
        return defaultInstance;
    }

    static final class DefaultComparer<T> extends Comparer<T> {

        public final int compare(Object x, Object y) {
            // Null sorts before any non-null value, and two nulls compare equal.
            if (x == null) {
                if (y == null) {
                    return 0;
                } else {
                    return -1;
                }
            }

            if (y == null) {
                return 1;
            }

            if (x instanceof String && y instanceof String) {
                return CultureInfo.getCurrent().getCompareInfo().compare((String) x, (String) y);
            }
            else if (x instanceof Comparable) {
                return ((Comparable) x).compareTo(y);
            }
            else {
                throw new ArgumentException("Neither 'x' nor 'y' implement Comparable");
            }
        }
}
}
