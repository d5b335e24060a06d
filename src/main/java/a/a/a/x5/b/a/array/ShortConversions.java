/*
 * Static helpers for short values: an int combined from the value, invariant decimal text,
 * formatting through NumberFormatter with a given or current context, parsing through
 * ShortNumberParser, and equality.
 */
package a.a.a.x5.b.a.array;

import a.a.a.x5.b.a.calendar.NumberFormatData;
import array.access.NumberFormatter;
import app.core.shared.runtime.ported.system.numbers.ShortNumberParser;

public final class ShortConversions {
  
  public static int toInt(final short value) {
    // Puts the sign-extended value in the upper half and its low 16 bits in the lower half. For
    // example, 1 gives 65537, 2 gives 131074 and -1 gives -1.
    return (value << 16) | (value & (0xFFFF));
  }

  /** Invariant decimal text of the value. */
  public static String toString(final short value) {
    return Short.toString(value);
  }

  public static String formatShort(final short value, final ParseContext pc) {
    return NumberFormatter.formatShort(null, value, pc);
  }

  public static String formatShortAs(final short value, final String ff) {
    return NumberFormatter.formatShort(ff, value, NumberFormatData.getCurrent());
  }

  public static String formatShortWith(final short value, final String ff, final ParseContext pc) {
    return NumberFormatter.formatShort(ff, value, pc);
  }

  public static short parseShort(final String s, final int ns, final ParseContext pc) {
    return ShortNumberParser.parse(s, ns, pc);
  }

  public static String formatShortDefault(final short value) {
    return NumberFormatter.formatShort(null, value, NumberFormatData.getCurrent());
  }

  public static boolean shortsEqual(final short v1, final short v2) {
    return v1 == v2;
  }
}
