package app.convert;

import app.util.support.codec.LongCodec;

public final class LongParser
{
	/**
	 * Forwards all three arguments to LongCodec.parse unchanged.
	 */
	public static long parse(String s, int radix, ValueProvider2 errorHandler)
	{
	    return LongCodec.parse(s, radix, errorHandler);
	}
}
