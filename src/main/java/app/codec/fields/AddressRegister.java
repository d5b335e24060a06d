/*
 * Carries one address int beside the copied register state; it reads 0 until setAddress is called.
 */
package app.codec.fields;

public class AddressRegister extends ValueField
{
	public AddressRegister(Register register)
	{
		super(register);
	}

	private int address;
	public final void setAddress(int value)
	{
		address = value;
	}

	public final int getAddress()
	{
		return address;
	}
}
