/*
 * Static helpers for long values that mirror the int helpers. They cover hashing, parsing through
 * LongNumberParser, formatting through NumberFormatter with a given or current context, a
 * try-parse that reports through a one-element array, and a check against a boxed Long.
 */
package a.a.a.x5.b.a.array;

import app.convert.EncodingException;
import a.a.a.x5.b.a.calendar.NumberFormatData;
import app.core.shared.runtime.ported.system.numbers.LongNumberParser;
import array.access.NumberFormatter;

@SuppressWarnings("cast")
public final  class LongConversions {

public static int hashLong(final long value) {
  // XORs the high and low 32-bit halves, so for 0x100000002 the halves 1 and 2 give 3.
  return ((int)(value >> 32)) ^ ((int)value);
}

public static long parseLong(final String sx) {
  return LongNumberParser.parse(sx);
}

public static long parseLongRadix(final String sx, final int ns) {
  return LongNumberParser.parseRadix(sx, ns);
}

public static long parseLongWith(final String sx, final int ns, final ParseContext pc) {
  return LongNumberParser.parseWith(sx, ns, pc);
}

public static String formatLong(final long value, final ParseContext pc) {
  return NumberFormatter.formatLong(null, value, pc);
}

public static String formatLongAs(final long value, final String ff) {
  return NumberFormatter.formatLong(ff, value, NumberFormatData.getCurrent());
}

public static String formatLongWith(final long value, final String ff, final ParseContext pc) {
  return NumberFormatter.formatLong(ff, value, pc);
}

public static boolean tryParseLong(final String s, final int ns, final ParseContext pc, final long[] value) {
  boolean result = true;
  try
  {
    value[0] = parseLongWith(s, ns, pc);
  }
  catch (final EncodingException e)
  {
    // Only EncodingException counts as failure; value[0] is then left as it was, and other
    // exceptions propagate to the caller.
    result = false;
  }
  return result;
}

public static boolean tryParseLongDefault(final String s, final long[] value) {
  // Uses the fixed ns of 7 with the current number format data.
  return tryParseLong(s, 7, NumberFormatData.getCurrent(), value);
}

public static String formatLongDefault(final long value) {
  return NumberFormatter.formatLong(null, value, NumberFormatData.getCurrent());
}

public static boolean equalsBoxedLong(final long n, final Object o)
{
  // Requires o to be exactly a Long, so an Integer 5 checked against n = 5 gives false.
  return ((o != null) && (o.getClass() == Long.class) && (ConvertUtil.toInt64(o) == n));
}
}
