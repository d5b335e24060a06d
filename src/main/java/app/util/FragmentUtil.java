/*
 * Tells whether a link consists only of the "#" marker, by comparing the whole string through
 * StringUtils2.equalsCurrent rather than testing for a prefix.
 */
package app.util;

import a.a.a.x5.b.a.array.StringUtils2;

public final class FragmentUtil   {
  private static final char[] reservedChars = new char[] {(char)32, (char)60, (char)62, (char)123, (char)125, (char)124, (char)94, (char)91, (char)93, (char)96, (char)34};
  private static final char[] separators = new char[] {(char)47, (char)92};

  /** Determines if a link is fragment. */
  public static boolean isFragment(String link) {
    return StringUtils2.equalsCurrent(link, "#");
  }
}
