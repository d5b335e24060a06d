/*
 * Pairs the copied register state with a count int that defaults to 0 and is not validated.
 */
package app.codec.fields;

public class CountRegister extends ValueField
{
	public CountRegister(Register register)
	{
		super(register);
	}

	private int count;
	public final void setCount(int value)
	{
		count = value;
	}

	public final int getCount()
	{
		return count;
	}
}
