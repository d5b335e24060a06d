/*
 * Adds no state; it only passes the wrapped register to the base class.
 */
package app.codec.fields;

/**
 * A register whose flags word carries single-bit options (read with hasBit).
 */
public class FlagField extends Register
{
	public FlagField(Register register)
	{
		super(register);
	}
}
