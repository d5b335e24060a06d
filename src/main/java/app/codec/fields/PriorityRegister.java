/*
 * Keeps an unchecked priority int, where negative values are accepted, and reports flag bit 15 as
 * isEnabled.
 */
package app.codec.fields;

public class PriorityRegister extends FlagField
{
	public PriorityRegister(Register register)
	{
		super(register);
	}

	private int priority;
	public final void setPriority(int value)
	{
		priority = value;
	}

	public final boolean isEnabled()
	{
		return hasBit(15);
	}

	public final int getPriority()
	{
		return priority;
	}
}
