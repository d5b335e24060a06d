package app.convert;


public final class LongParser
{
	/**
	 * Forwards all three arguments to the codec LongParser.parseFull unchanged.
	 */
	public static long parse(String s, int radix, ValueProvider2 errorHandler)
	{
	    return app.util.support.codec.LongParser.parseFull(s, radix, errorHandler);
	}
}
