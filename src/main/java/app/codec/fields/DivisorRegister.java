/*
 * Keeps a divisor int; the setter accepts any value, including 0, as nothing here divides by it.
 */
package app.codec.fields;

public class DivisorRegister extends FlagField
{
	public DivisorRegister(Register register)
	{
		super(register);
	}

	private int divisor;
	public final void setDivisor(int value)
	{
		divisor = value;
	}

	public final int getDivisor()
	{
		return divisor;
	}
}
