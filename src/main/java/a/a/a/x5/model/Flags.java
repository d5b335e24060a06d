package a.a.a.x5.model;

public final class Flags extends Token
{
	private int high;
	private int low;
	private int kind;
	public final int getHigh()
	{
		return high;
	}
	public final int getLow()
	{
		return low;
	}
	public final void decode(int value)
	{// keeps the whole value and splits its low byte into two nibbles
		high = value;
		// Example: 0xA7 gives low 0xA and kind 0x7, while high keeps 0xA7.
		low = (value >> 4) & 0xF;
		kind = value & 0xF;
	}
	public final int getType()
	{
		return kind;
	}
}
