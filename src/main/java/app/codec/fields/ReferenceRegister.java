/*
 * Keeps one Item reference, null until set, and reports flag bit 13 as isEnabled; the constructor
 * copies another register's state.
 */
package app.codec.fields;

import a.a.a.x5.model.Item;

public class ReferenceRegister extends BitRegister
{
	public ReferenceRegister(Register register)
	{
		super(register);
	}

	private Item reference;
	public final void setReference(Item value)
	{
		reference = value;
	}

	public final boolean isEnabled()
	{
		return hasBit(13);
	}

	public final Item getReference()
	{
		return reference;
	}
}
