/*
 * Immutable holder for one int, which is 0 when built without an argument.
 */
package pdf.writer;

public class IntWrapper
{
	private final int value;

	public IntWrapper()
	{
		this(0);
	}

	public IntWrapper(int val)
	{
		value = val;
	}

	public int getValue()
	{
		return value;
	}
}
