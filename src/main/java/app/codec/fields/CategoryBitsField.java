/*
 * Derives category bits by passing the signed low flag byte and 6 to ValueConverter.toByteByType.
 */
package app.codec.fields;

import a.a.a.x5.b.a.convert.ValueConverter;

public class CategoryBitsField extends LowByteField
{
	public CategoryBitsField(Register register)
	{
		super(register);
	}

	public final byte getCategoryBits()
	{
		return ValueConverter.toByteByType(getLowByte(), 6);
	}
}
