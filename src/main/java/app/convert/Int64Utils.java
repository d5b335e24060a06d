/*
 * Parsing and formatting helpers for long values. Parsing goes to LongParser and formatting goes
 * to DoubleFormatter with invariant number info, while the try variants turn parse failures into
 * false.
 */
package app.convert;

import app.calendar.format.NumberFormatInfo;
import app.util.support.codec.DoubleFormatter;
import app.util.support.codec.LongParser;

public final class Int64Utils
{
	public static long parseInt64(
			String text)
	{
		return LongParser.parse(text);
	}

	public static long parseInt64At(String text, int index, ValueProvider2 outvalue)
	{
		return LongParser.parseFull(text, index, outvalue);
	}

	public static String formatInt64(
			long value, 
			String format)
	{
		return DoubleFormatter.format(format, value, NumberFormatInfo.getInvariantInfo());
	}
	
	/**
	 * Writes outvalue[0] only on success, so it keeps its old value when SystemException2 or
	 * OverflowException is caught; outvalue needs at least one slot.
	 */
	public static boolean tryParseInt64At(
			String text, 
			int index, 
			ValueProvider2 outValueProvider,
			long[] outvalue)
	{
		try
		{
			outvalue[0] = parseInt64At(text, index, outValueProvider);
			return true;
		}
		catch (SystemException2 _ex)
		{
		}
		catch (OverflowException ex)
		{
		}
		return false;
	}

	public static boolean tryParseInt64(
		String text, 
		long[] outvalue)
	{
		// Uses the style value 7 with invariant number info.
		return tryParseInt64At(text, 7, NumberFormatInfo.getInvariantInfo(),  outvalue);
	}
}
