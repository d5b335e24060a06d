/*
 * Adds nothing to NibbleRegister beyond copying another register in its constructor.
 */
package app.codec.fields;

public class PackedRegister extends NibbleRegister
{
	public PackedRegister(Register register)
	{
		super(register);
	}
}
