/*
 * Compares any two objects, with null ordered first: identical references are equal, strings go
 * through the culture's CompareInfo, and other values use Comparable. Two instances are shared,
 * one for the invariant culture and one for the culture current at class load.
 */
package app.collections;

import a.a.a.x5.b.a.calendar.CompareInfo;
import a.a.a.x5.b.a.calendar.Locale2;
import app.fax.tasks.Annotation2;
import java.util.Comparator;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;

@Annotation2
public final class OrdinalComparer implements Comparator {

    public static final OrdinalComparer invariant = new OrdinalComparer(Locale2.getInvariant());

    public static final OrdinalComparer current = new OrdinalComparer(Locale2.getCurrent());

    private CompareInfo collator;

    public OrdinalComparer(Locale2 culture) {
        if (culture == null) throw new NullArgumentException("culture");
        collator = culture.getCompareInfo();
    }

    public final int compare(Object x, Object y) {
        // Reference check comes first, so two nulls compare as 0 before the null cases are
        // reached.
        if (x == y) return 0;
        if (x == null) return -1;
        if (y == null) return 1;
        if (collator != null && x instanceof String && y instanceof String) {
            return collator.compare((String) x, (String) y);
        }
        try {
            // If only y is Comparable, the sign of y.compareTo(x) is reversed.
            if (x instanceof Comparable) {
                return ((Comparable) x).compareTo(y);
            }
            else if (y instanceof Comparable) {
                // For y.compareTo(x) = 5 this returns -1; signum also limits the result to -1, 0
                // or 1.
                return -Integer.signum(((Comparable) y).compareTo(x));
            }
        } catch (ClassCastException ex) {
            throw new ArgumentException("value A is not of the same type as B");
        }
        // Reached when neither argument implements Comparable.
        throw new ArgumentException("At least one object must implement Comparable.");
    }

}
