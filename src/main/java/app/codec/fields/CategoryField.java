/*
 * Derives the category by passing the signed low flag byte and 6 to ValueConverter.toByteByType.
 */
package app.codec.fields;

import a.a.a.x5.b.a.convert.ValueConverter;

public class CategoryField extends LowByteField
{
	public CategoryField(Register register)
	{
		super(register);
	}

	public final byte getCategory()
	{
		return ValueConverter.toByteByType(getLowByte(), 6);
	}
}
