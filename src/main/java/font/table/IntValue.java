/*
 * Wraps an int whose equality, hash and text all come from its value; equals first coerces the
 * other object to IntValue and fails on null.
 */
package font.table;

import app.convert.IntegerOps;
import app.value.ValueConverter;

public class IntValue extends GlyphId
{
	public static IntValue ZERO = new IntValue(0);
	public IntValue(int i0)
	{
		this.value = i0;
	}
	
	/**
	 * Null-aware inequality: a null left differs only from a non-null right.
	 */
	public static boolean notEquals(IntValue left, Object right) {
		if (left != null) {
			return !left.equals(right);
		}
		else {
			return right != null;
		}
	}

	public int getValue()
	{
		return this.value;
	}

	private int value;

	@Override
	public boolean equals(Object other)
	{
		IntValue cother = ValueConverter.coerceTo(other,IntValue.class);
		return cother != null && (value == (cother.value));
	}

	@Override
	public int hashCode()
	{
		return IntegerOps.toInteger(value);
	}

	@Override
	public String toString()
	{
		return IntegerOps.formatInt(value);
	}
}
