/*
 * Helpers for null-aware equality, reference identity and type lookup. Each primitive getType
 * overload ignores its argument and returns ValueConverter's type info for the matching primitive
 * class. The Object overload uses the runtime class instead, reading an ArrayView through to the
 * class of its underlying array.
 */
package app.convert;

import app.value.ValueConverter;

public final class ObjectHelper
{
	public static boolean equalsNullSafe(final Object a, final Object b)
	{
		// Two nulls count as equal, and a null against a non-null is unequal without equals ever
		// being called.
		return a == b || (a != null && b != null && a.equals(b));
	}

	public static boolean isSameRef(final Object a, final Object b)
	{
		return a == b;
	}


	public static ElementType2 getType(final byte value)
	{
		return ValueConverter.getTypeInfo(byte.class);
	}

	public static ElementType2 getType(final char value)
	{
		return ValueConverter.getTypeInfo(char.class);
	}

	public static ElementType2 getType(final double value)
	{
		return ValueConverter.getTypeInfo(double.class);
	}

	public static ElementType2 getType(final float value)
	{
		return ValueConverter.getTypeInfo(float.class);
	}

	public static ElementType2 getType(final int value)
	{
		return ValueConverter.getTypeInfo(int.class);
	}

	public static ElementType2 getType(final long value)
	{
		return ValueConverter.getTypeInfo(long.class);
	}

	public static ElementType2 getType(Object value)
	{
		// Null has no runtime class, so it is rejected with NullReferenceException.
		if (value == null)
		{
			throw new NullReferenceException();
		}

		Class<? extends Object> valueType;
		// A view is reported by the class of the array it wraps. For example, a view over an int[]
		// yields int[]'s type info.
		if ((value instanceof ArrayView))
		{
			valueType = ArrayView.getArray((ArrayView)value).getClass();
		}
		else
		{
			valueType = value.getClass();
		}

		return ValueConverter.getTypeInfo(valueType);
	}

	public static ElementType2 getType(final short value)
	{
		return ValueConverter.getTypeInfo(short.class);
	}

	public static ElementType2 getType(final boolean value)
	{
		return ValueConverter.getTypeInfo(boolean.class);
	}
}
