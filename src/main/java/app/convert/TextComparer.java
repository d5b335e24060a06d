package app.convert;

import java.util.Comparator;
import app.calendar.format.CultureInfo;
import app.collections4.EqualityComparer;

public abstract class TextComparer implements EqualityComparer<String>, Comparator<String> {
    /**
     * These shared comparers are built once when the class loads. getDefault hands out one of them
     * instead of creating a new one.
     */
    private static TextComparer ordinalIgnoreCaseComparer = new StringComparator(CultureInfo.getInvariantCulture(), true);
    private static TextComparer ordinalComparer = new StringComparator(CultureInfo.getInvariantCulture(), false);
    private static TextComparer ignoreCaseComparer = new CultureComparer(true);
    private static TextComparer defaultComparer = new CultureComparer(false);

    protected TextComparer() {
    }

    public abstract int compare(String x, String y);

    /** Whether the two strings are equal under this comparer. */
    public abstract boolean equivalent(String x, String y);

    /** The hash code of the string under this comparer: equivalent strings hash alike. */
    public abstract int hashKey(String s);

    /**
     * The same object, or two strings equivalent under this comparer, are equal; null and a value
     * are not; other values compare by their own equals.
     */
    @Override
    public boolean areEqual(Object x, Object y) {
        if (x == y) {
            return true;
        }
        if (x == null || y == null) {
            return false;
        }
        if (x instanceof String && y instanceof String) {
            return equivalent((String) x, (String) y);
        }
        return x.equals(y);
    }

    /** Strings hash through hashKey, other values by their own hash code; null throws. */
    @Override
    public int getHashCode(Object x) {
        if (x == null) {
            throw new ArgumentNullException("obj");
        }
        if (x instanceof String) {
            return hashKey((String) x);
        }
        return x.hashCode();
    }

    public static TextComparer getDefault() {
        return defaultComparer;
    }
}
