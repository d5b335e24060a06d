/*
 * Compares, equates and hashes strings through the CompareInfo of a Locale2, passing option 1 when
 * ignoreCase is set and 0 otherwise. The Object-typed base methods cast to String and forward to
 * the String methods, so equality uses the same collation as compare and hashing uses the
 * collator's sort key with the same options.
 */
package a.a.a.x5.b.a.array;

import a.a.a.x5.b.a.calendar.CompareInfo;
import a.a.a.x5.b.a.calendar.Locale2;
import app.convert.NullArgumentException;

/**
 * Wrapper for locale-aware Strings Comparator.
 */
final class StringComparator extends StringComparer {

  private CompareInfo collator;
  private boolean ignoreCase;

  public StringComparator(final Locale2 culture, final boolean ignoreCase) {
    this.collator = culture.getCompareInfo();
    this.ignoreCase = ignoreCase;
  }

  // Overridden methods from the base:
  @Override
  public final int hashValue(final Object o) {
    // A non-String argument throws ClassCastException.
    return getHashCode((String)o);
  }

  @Override
  public final int compare(final String o1, final String o2) {
    return compareStrings(o1, o2);
  }

  @Override
  public final boolean equalValues(final Object o1, final Object o2) {
    return areEqual((String)o1, (String)o2);
  }

  // Direct dispatch methods:

  @Override
  public final int getHashCode(final String value) {
    if (value == null) {
      throw new NullArgumentException("s");
    }
    final long options = ignoreCase ? 1L : 0L;
    // Hashes the collator's sort key built with the same options as compareStrings; a null string
    // is rejected before this point.
    return collator.getSortKey(value, options).hashCode();
  }

  @Override
  public final boolean areEqual(final String s1, final String s2) {
    int result = compareStrings(s1, s2);
    return (result == 0);
  }

  public final int compareStrings(final String s1, final String s2) {
    final long options = ignoreCase ? 1L : 0L;
    return collator.compare(s1, s2, options);
  }
}
