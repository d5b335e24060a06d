/*
 * Static helpers for int values that parse text through IntNumberParser, with a given radix or
 * parse context, and format through NumberFormatter. Methods without a context use
 * NumberFormatData.getCurrent(), and those without a format string pass null. The try variant
 * reports its result through a one-element array instead of throwing.
 */
package a.a.a.x5.b.a.array;

import a.a.a.x5.b.a.calendar.NumberFormatData;
import app.core.shared.runtime.ported.system.numbers.IntNumberParser;
import array.access.NumberFormatter;

public final class IntConversions {

  public static int identity(final int a) {
    return a;
  }
  
  public static int parseInt(final String s) {
    return IntNumberParser.parse(s);
  }

  public static int parseIntRadix(final String s, final int ns) {
    return IntNumberParser.parse(s, ns);
  }

  public static int parseIntWith(final String s, final int ns, final ParseContext pc) {
    return IntNumberParser.parseWith(s, ns, pc);
  }

  public static int parseIntIn(final String s, final ParseContext pc) {
    return IntNumberParser.parseIn(s, pc);
  }

  /** Invariant decimal text of the value. */
  public static String toString(final int value) {
    return Integer.toString(value);
  }

  public static String formatInt(final int value, final ParseContext pc) {
    // Passes null as the format string, as formatIntDefault does, but with the caller's context.
    return NumberFormatter.formatInt(null, value, pc);
  }

  public static String formatIntAs(final int value, final String ff) {
    return NumberFormatter.formatInt(ff, value, NumberFormatData.getCurrent());
  }

  public static String formatIntWith(final int value, final String ff, final ParseContext pc) {
    return NumberFormatter.formatInt(ff, value, pc);
  }

  public static boolean tryParseInt(final String s, final int ns, final ParseContext pc, final int[] value) {
    // The value array must have at least one element. It receives the parsed number, or 0 after
    // any exception, in which case false is returned.
    boolean result = true;
    try {
      value[0] = parseIntWith(s, ns, pc);
    } catch (final Exception e) {
      value[0] = 0;
      result = false;
    }
    return result;
  }
  
  public static boolean tryParseIntDefault(final String s, final int[] value) {
    // Uses the fixed ns of 7 with the current number format data.
    return tryParseInt(s, 7, NumberFormatData.getCurrent(), value);
  }

  public static String formatIntDefault(final int value) {
    return NumberFormatter.formatInt(null, value, NumberFormatData.getCurrent());
  }

  public static boolean intsEqual(final int a, final int b) {
    return a == b;
  }
}
