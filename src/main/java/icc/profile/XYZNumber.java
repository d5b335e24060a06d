/*
 * Holds an XYZ triple of floats, such as the header illuminant, with exact value comparison, a
 * text form and copying.
 */
package icc.profile;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.text.buffer.TextBuilder;

public class XYZNumber extends BaseHolder<XYZNumber>
{
	public float x;

	public float y;

	public float z;

	public static boolean valuesEqual(XYZNumber value1, XYZNumber value2)
	{
		// Uses float ==, so NaN components never compare equal and 0.0f equals -0.0f; null
		// arguments throw.
		return value1.x == value2.x &&
			value1.y == value2.y &&
			value1.z == value2.z;
	}

	public static boolean valuesNotEqual(XYZNumber value1, XYZNumber value2)
	{
		return !valuesEqual(value1, value2);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ArrayUtil.refEquals(null, obj))
		{
			return false;
		}

		// Only XYZNumber instances can be equal; their components are compared through
		// valuesEqual.
		return ValueConverter.isInstanceOfType(obj, XYZNumber.class) && 
			valuesEqual(
				ValueConverter.castNonNull(obj, XYZNumber.class), 
				this);
	}

	@Override
	public int hashCode()
	{
		return super.hashCode();
	}

	@Override
	public String toString()
	{
		TextBuilder sb = new TextBuilder();
		sb.appendFormatted("[X={0:F4};", this.x);
		sb.appendFormatted(" Y={0:F4};", this.y);
		sb.appendFormatted(" Z={0:F4}]", this.z);

		return sb.toString();
	}

	@Override
	public Object copy() 
	{
		return deepCopy();
	}

	public XYZNumber deepCopy()
	{
		XYZNumber copy = new XYZNumber();
		copyTo(copy);

		return copy;
	}

	public void copyTo(XYZNumber copy)
	{
		copy.x = this.x;
		copy.y = this.y;
		copy.z = this.z;
	}

	@Override
	public void assign(Object value)
	{
		// Copies this triple into value, not from it; value must be an XYZNumber.
		copyTo((XYZNumber)value);
	}
}
