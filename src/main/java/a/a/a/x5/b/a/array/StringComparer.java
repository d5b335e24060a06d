/*
 * Base for string comparers that also serve as key comparers. hashKey and equalKeys coerce their
 * arguments to String through ValueConverter and hand them to the subclass's getHashCode and
 * areEqual, falling back to the objects' own hashCode and equals when coercion yields null. The
 * shared instances are built once when the class loads.
 */
package a.a.a.x5.b.a.array;

import a.a.a.x5.collections.Comparer;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.convert.ValueConverter;
import java.util.Comparator;

/**
 * Provides methods to compare two strings.
 */
abstract public class StringComparer implements Comparer<String>, Comparator<String> {
    private static StringComparer ignoreCaseComparer = new StringComparator(Locale2.invariant(), true);
    private static StringComparer caseSensitiveComparer = new StringComparator(Locale2.invariant(), false);
	private static StringComparer ordinalComparer = new CaseKeyStrategy(true);
	private static StringComparer ordinalCaseComparer = new CaseKeyStrategy(false);

    protected StringComparer() {
    }

    /**
     * Returns a new case-insensitive comparer that uses the current culture.
     */
    public static StringComparer getInvariantComparer() {
        // Each call builds a new comparer bound to the culture that is current at that moment.
        return new StringComparator(Locale2.current(), true);
    }

    /**
     * Gets an ordinal string comparer.
     * @return a <code>StringComparer</code> object to be used to compare two strings
     */
    public static StringComparer getOrdinalComparer() {
        return ordinalComparer;
    }

    @Override
    public int hashKey(Object obj) {
        if (obj == null) {
            throw new NullArgumentException("obj");
        }
        String s = ValueConverter.coerce(obj, String.class);
        if (s != null) {
            return getHashCode(s);
        }
        return obj.hashCode();
    }

    @Override
    public boolean equalKeys(Object x, Object y) {
        // The same reference, including two nulls, is equal. Otherwise both must coerce to strings
        // for areEqual to decide, and if either fails the check falls to x.equals(y).
        if (x == y) {
            return true;
        }
        if (x == null || y == null) {
            return false;
        }
        String xStr = ValueConverter.coerce(x, String.class);
        if (xStr != null) {
            String yStr = ValueConverter.coerce(y,String.class);
            if (yStr != null) {
                return areEqual(xStr, yStr);
            }
        }
        return x.equals(y);
    }

    /**
     * Subclasses must give equal hash codes to strings that areEqual accepts, or hashKey and
     * equalKeys disagree for the same keys.
     */
    public abstract int getHashCode(String obj);

    public abstract boolean areEqual(String x, String y);
}
