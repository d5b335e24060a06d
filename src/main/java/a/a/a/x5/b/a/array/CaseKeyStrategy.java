/*
 * Compares, hashes and tests string keys for equality, either exactly or ignoring case as fixed by
 * the constructor flag. The Object-typed equalValues and hashValue cast to String and defer to
 * areEqual and getHashCode, and compare defers to compareStrings.
 */
package a.a.a.x5.b.a.array;

import app.convert.NullArgumentException;

final class CaseKeyStrategy extends StringComparer {
    private boolean caseInsensitive;

    @Override
    public final boolean areEqual(String a, String b) {
        if (caseInsensitive) {
            return compareStrings(a, b) == 0;
        } else {
            return StringUtils2.equalsNullSafe(a, b);
        }
    }

    @Override
    public final int getHashCode(String s) {
        if (s == null) { throw new NullArgumentException("s"); }
        // In case-insensitive mode the hash is taken from the lower-cased string, so "Key" and
        // "KEY" hash alike.
        if (caseInsensitive) return s.toLowerCase().hashCode(); else return s.hashCode();
    }

    public CaseKeyStrategy(boolean caseInsensitive) {
        this.caseInsensitive = caseInsensitive;
    }

    @Override
    public final int compare(String a, String b) {
        return compareStrings(a, b);
    }

    @Override
    public final boolean equalValues(Object a, Object b) {
        return areEqual((String) a, (String) b);
    }

    public final int compareStrings(String a, String b) {
        if (caseInsensitive) {
            return a.compareToIgnoreCase(b);
        }
        return a.compareTo(b);
    }

    @Override
    public final int hashValue(Object a) {
        return getHashCode((String)a);
    }
}
