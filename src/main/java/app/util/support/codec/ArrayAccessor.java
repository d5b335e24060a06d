/*
 * Reads and writes array elements through one interface, whatever the element type. A static map
 * picks a subclass for each primitive element class, and any other element type falls back to an
 * accessor that treats the array as Object[]. get returns the element boxed. set converts the
 * incoming value to the element type before storing it, and the Object accessor stores the
 * underlying array of an ArrayView value.
 */
package app.util.support.codec;

import app.convert.ArrayView;
import app.convert.Converter;

import java.util.HashMap;

/**
 * 按元素类型读写数组元素的访问器。
 */
public abstract class ArrayAccessor
{
	// 支持的基础类型数组的读写支持
	private static HashMap<Class, ArrayAccessor> accessors = new HashMap<Class, ArrayAccessor>();

	/**
	 * 默认的数组访问器
	 */
	private static ArrayAccessor defaultAccessor = new ObjectArrayAccessor();

	static {
		// Keys are primitive class objects, so forType(int.class) finds IntArrayAccessor, but
		// forType(Integer.class) gets the default accessor.
		accessors.put(byte.class, new ByteArrayAccessor());
		accessors.put(short.class, new ShortArrayAccessor());
		accessors.put(int.class, new IntArrayAccessor());
		accessors.put(long.class, new LongArrayAccessor());
		accessors.put(char.class, new CharArrayAccessor());
		accessors.put(float.class, new FloatArrayAccessor());
		accessors.put(double.class, new DoubleArrayAccessor());
		accessors.put(boolean.class, new BooleanArrayAccessor());
	}

	/**
	 * 默认的数组访问器
	 */
	public static ArrayAccessor getDefaultAccessor()
	{
		// This is the same shared instance that forType returns for unmapped types.
		return defaultAccessor;
	}

	/**
	 * 按指定的数组元素类型返回对应的数组访问器
	 * @param type 数组元素类型
	 * @return 数组访问器
	 */
	public static ArrayAccessor forType(Class type)
	{
		// Reference element types and a null type both miss the map and get the Object[] accessor.
		// Passing that accessor a primitive array then fails with ClassCastException.
		ArrayAccessor provider = accessors.get(type);

		return (provider == null) ? defaultAccessor : provider;
	}

	/**
	 * Returns the length of an array.
	 * @param array The array to control or access.
	 */
	public abstract int length(Object array);

	/**
	 * Returns the value of the specified element in the current array.
	 * @param array The array to control or access.
	 */
	public abstract Object get(Object array, int index);

	/**
	 * Sets an element to a specified array.
	 * @param array The array to control or access.
	 * @param index The index at which the value to set resides. 
	 * @param val The value to set.
	 */
	public abstract void set(Object array, int index, Object val);

	// ----------------------------------------------------------------------------------

	static final class ByteArrayAccessor
		extends ArrayAccessor
	{
		public final int length(Object array)
		{
			// Each accessor casts to its own array type, so a mismatched array throws
			// ClassCastException, and a bad index throws ArrayIndexOutOfBoundsException.
			return ((byte[]) array).length;
		}

		public final Object get(Object array, int index)
		{
			return ((byte[]) array)[index];
		}

		/**
		 * Turning val into a byte is left entirely to Converter.
		 */
		public final void set(Object array, int index, Object val)
		{

			((byte[]) array)[index] = Converter.toByte(val, null);
		}
	}

	static final class ShortArrayAccessor
		extends ArrayAccessor
	{
		public final int length(Object array)
		{
			return ((short[]) array).length;
		}

		public final Object get(Object array, int index)
		{
			return ((short[]) array)[index];
		}

		public final void set(Object array, int index, Object val)
		{
			((short[]) array)[index] = Converter.toInt16(val, null);
		}
	}

	static final class IntArrayAccessor
		extends ArrayAccessor
	{
		public final int length(Object array)
		{
			return ((int[]) array).length;
		}

		public final Object get(Object array, int index)
		{
			return ((int[]) array)[index];
		}

		public final void set(Object array, int index, Object val)
		{
			((int[]) array)[index] = Converter.toInt32(val, null);
		}
	}

	static final class LongArrayAccessor
		extends ArrayAccessor
	{
		public final int length(Object array)
		{
			return ((long[]) array).length;
		}

		public final Object get(Object array, int index)
		{
			return ((long[]) array)[index];
		}

		public final void set(Object array, int index, Object val)
		{
			((long[]) array)[index] = Converter.toInt64(val, null);
		}
	}

	static final class CharArrayAccessor
		extends ArrayAccessor
	{
		public final int length(Object array)
		{
			return ((char[]) array).length;
		}

		public final Object get(Object array, int index)
		{
			return ((char[]) array)[index];
		}

		public final void set(Object array, int index, Object val)
		{
			((char[]) array)[index] = Converter.toChar(val, null);
		}
	}

	static final class FloatArrayAccessor
		extends ArrayAccessor
	{
		public final int length(Object array)
		{
			return ((float[]) array).length;
		}

		public final Object get(Object array, int index)
		{
			return ((float[]) array)[index];
		}

		public final void set(Object array, int index, Object val)
		{
			// A Character is stored as its numeric code, for example 'A' becomes 65.0f, without
			// going through Converter. A null val throws NullPointerException at getClass.
			boolean isChar = val.getClass().equals(Character.class);
			if (isChar) {
				((float[]) array)[index] = ((Character) val).charValue();
			}
			else {
				((float[]) array)[index] = Converter.toSingle(val, null);
			}
		}
	}

	static final class DoubleArrayAccessor
		extends ArrayAccessor
	{

		public final int length(Object array)
		{
			return ((double[]) array).length;
		}

		public final Object get(Object array, int index)
		{
			return ((double[]) array)[index];
		}

		public final void set(Object array, int index, Object val)
		{
			// As with float, a Character is stored as its numeric code, so 'A' becomes 65.0.
			boolean isChar = val.getClass().equals(Character.class);
			if (isChar) {
				((double[]) array)[index] = ((Character) val).charValue();
			}
			else {
				((double[]) array)[index] = Converter.toDouble(val, null);
			}
		}
	}

	static final class BooleanArrayAccessor
		extends ArrayAccessor
	{
		public final int length(Object array)
		{
			return ((boolean[]) array).length;
		}

		public final Object get(Object array, int index)
		{
			return ((boolean[]) array)[index];
		}

		public final void set(Object array, int index, Object val)
		{
			((boolean[]) array)[index] = Converter.toBoolean(val, null);
		}
	}

	static final class ObjectArrayAccessor
		extends ArrayAccessor
	{

		public final int length(Object array)
		{
			// Any array with reference elements passes this cast because arrays are covariant.
			// Storing a value of the wrong type into, say, a String[] throws ArrayStoreException.
			return ((Object[]) array).length;
		}

		public final Object get(Object array, int index)
		{
			return ((Object[]) array)[index];
		}

		public final void set(Object array, int index, Object val)
		{

			// An ArrayView is unwrapped so the slot holds the underlying array rather than the
			// view.
			if (val instanceof ArrayView) {
				((Object[]) array)[index] = ArrayView.getArray((ArrayView) val);
			}
			else {
				((Object[]) array)[index] = val;
			}

		}
	}
}
