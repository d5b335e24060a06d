/*
 * Keeps one Item target, null until set, beside the state copied from another register.
 */
package app.codec.fields;

import a.a.a.x5.model.Item;

public class TargetRegister extends BitRegister
{
	public TargetRegister(Register register)
	{
		super(register);
	}

	private Item target;
	public final void setTarget(Item value)
	{
		target = value;
	}
	public final Item getTarget()
	{
		return target;
	}
}
