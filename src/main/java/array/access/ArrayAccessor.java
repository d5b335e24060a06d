/*
 * Gives one get, set and length API over Java arrays of any element type, with one private
 * subclass per primitive element type and an Object[] fallback. Callers pick an accessor with
 * forType, passing the array's element class such as int.class. They then pass the raw array as
 * Object to get, set or length. Each accessor casts the array to its own type, so a mismatched
 * array throws ClassCastException. Reads return boxed values. Writes convert the value to the
 * primitive type through ConvertUtil, except char values into float or double arrays and
 * SystemArray values into Object arrays. The lookup table is filled once in the static initializer
 * and only read after that.
 */
package array.access;

import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.SystemArray;

import java.util.HashMap;

public abstract class ArrayAccessor {

	private static final class BooleanArrayAccessor extends ArrayAccessor {

		@Override
		public final Object get(final Object array, final int index) {
			// The primitive is boxed on return; an index outside 0..length-1 throws
			// ArrayIndexOutOfBoundsException from the array access itself.
			return ((boolean[]) array)[index];
		}

		@Override
		public final int length(final Object array) {
			return ((boolean[]) array).length;
		}

		/**
		 * The incoming value is converted with ConvertUtil.toBoolean, passing null as the second
		 * argument, before it is stored.
		 */
		@Override
		public final void set(final Object array, final int index, final Object value) {
			((boolean[]) array)[index] = ConvertUtil.toBoolean(value, null);
		}
	}

	private static final class ByteArrayAccessor extends ArrayAccessor {

		@Override
		public final Object get(final Object array, final int index) {
			return ((byte[]) array)[index];
		}

		@Override
		public final int length(final Object array) {
			return ((byte[]) array).length;
		}

		@Override
		public final void set(final Object array, final int index, final Object value) {
			((byte[]) array)[index] = ConvertUtil.toByte2(value, null);
		}
	}

	private static final class CharArrayAccessor extends ArrayAccessor {

		@Override
		public final Object get(final Object array, final int index) {
			return ((char[]) array)[index];
		}

		@Override
		public final int length(final Object array) {
			return ((char[]) array).length;
		}

		@Override
		public final void set(final Object array, final int index, final Object value) {
			((char[]) array)[index] = ConvertUtil.toChar(value, null);
		}
	}

	private static final class DoubleArrayAccessor extends ArrayAccessor {

		@Override
		public final Object get(final Object array, final int index) {
			return ((double[]) array)[index];
		}

		@Override
		public final int length(final Object array) {
			return ((double[]) array).length;
		}

		@Override
		public final void set(final Object array, final int index, final Object value) {
			// A Character is stored by its numeric code instead of going through ConvertUtil, so
			// 'A' becomes 65.0; a null value throws NullPointerException at getClass.
			if (value.getClass().equals(Character.class)) {
				((double[]) array)[index] = ((Character) value).charValue();
			} else {
				((double[]) array)[index] = ConvertUtil.toDouble(value, null);
			}
		}
	}

	private static final class FloatArrayAccessor extends ArrayAccessor {

		@Override
		public final Object get(final Object array, final int index) {
			return ((float[]) array)[index];
		}

		@Override
		public final int length(final Object array) {
			return ((float[]) array).length;
		}

		@Override
		public final void set(final Object array, final int index, final Object value) {
			// Same rule as the double accessor: a Character stores its code, so 'A' becomes 65.0f,
			// and null throws at getClass.
			if (value.getClass().equals(Character.class)) {
				((float[]) array)[index] = ((Character) value).charValue();
			} else {
				((float[]) array)[index] = ConvertUtil.toSingle(value, null);
			}
		}
	}

	private static final class IntArrayAccessor extends ArrayAccessor {

		@Override
		public final Object get(final Object array, final int index) {
			return ((int[]) array)[index];
		}

		@Override
		public final int length(final Object array) {
			return ((int[]) array).length;
		}

		@Override
		public final void set(final Object array, final int index, final Object value) {
			((int[]) array)[index] = ConvertUtil.toInt32(value, null);
		}
	}

	private static final class LongArrayAccessor extends ArrayAccessor {

		@Override
		public final Object get(final Object array, final int index) {
			return ((long[]) array)[index];
		}

		@Override
		public final int length(final Object array) {
			return ((long[]) array).length;
		}

		@Override
		public final void set(final Object array, final int index, final Object value) {
			((long[]) array)[index] = ConvertUtil.toInt64(value, null);
		}
	}

	private static final class ObjectArrayAccessor extends ArrayAccessor {

		@Override
		public final Object get(final Object array, final int index) {
			return ((Object[]) array)[index];
		}

		@Override
		public final int length(final Object array) {
			return ((Object[]) array).length;
		}

		@Override
		public final void set(final Object array, final int index, final Object value) {
			// A SystemArray wrapper is unwrapped so the Object[] holds the underlying value;
			// anything else, including null, is stored as given, since instanceof is false for
			// null.
			if (value instanceof SystemArray) {
				((Object[]) array)[index] = SystemArray.unwrap((SystemArray) value);
			} else {
				((Object[]) array)[index] = value;
			}
		}
	}

	private static final class ShortArrayAccessor extends ArrayAccessor {

		@Override
		public final Object get(final Object array, final int index) {
			return ((short[]) array)[index];
		}

		@Override
		public final int length(final Object array) {
			return ((short[]) array).length;
		}

		@Override
		public final void set(final Object array, final int index, final Object value) {
			((short[]) array)[index] = ConvertUtil.toInt16(value, null);
		}
	}

	/**
	 * Keys are primitive classes only, so any reference element type misses here and gets the
	 * default accessor.
	 */
	private static HashMap<Class, ArrayAccessor> accessorsByType;
	private static ArrayAccessor defaultAccessor;

	static {
		accessorsByType = new HashMap<Class, ArrayAccessor>();
		// The Object[] accessor serves every reference-typed array, for example String[] or
		// int[][].
		defaultAccessor = new ObjectArrayAccessor();

		accessorsByType.put(byte.class, new ByteArrayAccessor());
		accessorsByType.put(short.class, new ShortArrayAccessor());
		accessorsByType.put(int.class, new IntArrayAccessor());
		accessorsByType.put(long.class, new LongArrayAccessor());
		accessorsByType.put(char.class, new CharArrayAccessor());
		accessorsByType.put(float.class, new FloatArrayAccessor());
		accessorsByType.put(double.class, new DoubleArrayAccessor());
		accessorsByType.put(boolean.class, new BooleanArrayAccessor());
	}

	public static ArrayAccessor getDefaultAccessor() {
		return defaultAccessor;
	}

	/**
	 * For example, forType(int.class) returns the int accessor, while forType(String.class) or
	 * forType(null) finds no entry and returns the Object[] accessor.
	 */
	public static ArrayAccessor forType(final Class elemType) {
		final ArrayAccessor accessor = accessorsByType.get(elemType);

		return accessor == null ? defaultAccessor : accessor;
	}

	/**
	 * The array passed to get, set and length must match the accessor's element type, because each
	 * subclass casts it without checking.
	 */
	public abstract Object get(final Object array, final int index);

	public abstract int length(final Object array);

	public abstract void set(final Object array, final int index, final Object value);
}
