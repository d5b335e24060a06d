/*
 * Parses a long in radix ns from s, starting at parsePos[0], and moves parsePos[0] to the end of
 * the text it used.
 */
package a.a.a.x5.b.a.array;

import app.convert.NullArgumentException;

public class LongParser {
  public static long parseLong(final String s, final int ns, final int flags, final int[] parsePos) {
    if (s == null) {
      throw new NullArgumentException("s");
    }
    final int sp = parsePos[0];
    int ep;
    // Flags 8192 take only an optional minus and the digits after it, so "12ab" from 0 gives 12
    // and position 2. Any other flags parse the whole remainder.
    if (flags == 8192) {
      ep = findDigitsEnd(s, ns, sp);
    } else {
      ep = s.length();
    }
    final String ds = s.substring(sp, ep);
    parsePos[0] = ep;
    final long n = Long.parseLong(ds, ns);
    return n;
  }

  private static int findDigitsEnd(final String s, final int ns, int ep)
  {
    if (ep < s.length() && s.charAt(ep) == '-') ep ++;
    while (ep < s.length())
    {
      if (Character.digit(s.charAt(ep), ns) == -1) break;
      ep ++;
    }
    return ep;
  }
}
