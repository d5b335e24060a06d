/*
 * Compares int character codes after checking that each lies in 0 through 0xFFFF (otherwise
 * OverflowException), returning -1, 0 or 1, and hands text parsing to CharParser.
 */
package app.convert;

import app.util.support.codec.CharParser;

public final class CharUtils
{
	private static void checkRange(
			int ch)
	{
		if (ch > '\uFFFF' || ch < 0)
		{
			throw new OverflowException();
		}
	}

	public static int compareChars(
			int a,
			int b)
	{
		checkRange(a);
		checkRange(b);
		if (a < b)
			return -1;
		return a <= b ? 0 : 1;
	}

	public static int parseAtPosition(
			String text, 
			int style,
			ValueProvider2 provider)
	{
		return CharParser.parse(text, style, provider);
	}
}
