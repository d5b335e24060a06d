/*
 * Adds nothing to BitRegister beyond copying another register in its constructor.
 */
package app.codec.fields;

public class BasicRegister extends BitRegister
{
	public BasicRegister(Register register)
	{
		super(register);
	}
}
