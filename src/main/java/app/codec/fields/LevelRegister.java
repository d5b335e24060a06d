/*
 * Keeps an unchecked level int and reports flag bit 15 as isEnabled.
 */
package app.codec.fields;

public class LevelRegister extends FlagField
{
	public LevelRegister(Register register)
	{
		super(register);
	}

	private int level;
	public final void setLevel(int value)
	{
		level = value;
	}

	public final boolean isEnabled()
	{
		return hasBit(15);
	}

	public final int getLevel()
	{
		return level;
	}
}
