/*
 * Implements TextComparer's three operations so that compare, equivalent and hashKey agree: under
 * ignoreCase each works on the ROOT-locale upper-case form, otherwise on the raw strings.
 */
package app.convert;

/**
 * Compares strings by their UTF-16 code units (ordinal), optionally ignoring case: with
 * ignoreCase, both strings are compared in their invariant upper-case form.
 */
final class CultureComparer extends TextComparer {
    private final boolean ignoreCase;

    CultureComparer(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    @Override
    public int compare(String x, String y) {
        // The same reference, including both being null, is equal before any null check runs.
        if (x == y) {
            return 0;
        }
        // A null string sorts before every non-null string.
        if (x == null) {
            return -1;
        }
        if (y == null) {
            return 1;
        }
        if (this.ignoreCase) {
            // With ignoreCase, "b" against "A" compares "B" with "A" and so returns a positive
            // value.
            return upper(x).compareTo(upper(y));
        }
        return x.compareTo(y);
    }

    @Override
    public boolean equivalent(String x, String y) {
        if (x == y) {
            return true;
        }
        if (x == null || y == null) {
            return false;
        }
        if (this.ignoreCase) {
            // Strings of unequal length are ruled out before any upper-casing is done.
            return x.length() == y.length() && upper(x).equals(upper(y));
        }
        return x.equals(y);
    }

    @Override
    public int hashKey(String s) {
        if (s == null) {
            // Null is rejected with the parameter name obj rather than hashed.
            throw new ArgumentNullException("obj");
        }
        // Hashes the same form that equivalent compares, so equivalent strings always get the same
        // key.
        return this.ignoreCase ? upper(s).hashCode() : s.hashCode();
    }

    private static String upper(String s) {
        return s.toUpperCase(java.util.Locale.ROOT);
    }
}
