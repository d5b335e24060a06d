/*
 * Parses and formats booleans as the words True and False. Parsing trims the input, then compares
 * it with "True" and after that with "False" under the culture from getInvariantCulture. A null
 * input throws ArgumentNullException, and any other text throws FormatException.
 */
package app.convert;
import app.core.lib.runtime.compat.system.array.StringUtil;

import app.calendar.format.CultureInfo;

public final class BooleanCodec
{
	public static boolean parseBoolean(final String value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}

		String trueStr = StringUtil.trim(value);
		if (StringUtil.compareWithCulture(trueStr, "True", true, a.a.a.x5.b.a.calendar.Locale2.getInvariantCulture()) == 0)
		{
			return true;
		}
		if (StringUtil.compareWithCulture(trueStr, "False", true, a.a.a.x5.b.a.calendar.Locale2.getInvariantCulture()) == 0)
		{
			return false;
		}
		throw new FormatException("Value is not equivalent to either TrueString or FalseString.");
	}

	public static String formatBoolean(boolean value)
	{
		return value ? "True" : "False";
	}
}
