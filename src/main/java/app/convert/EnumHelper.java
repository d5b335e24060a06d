/*
 * Formats and validates enum-like values held as longs, through a registry that maps each class to
 * a formatter. Each formatter keeps a sorted map from numeric value to name, which subclasses fill
 * with addName before calling register. getFormatter serves every lookup: on a miss it loads the
 * type's class so its static initializer can register, and it fails if the type is still missing.
 * EnumFormatter gives one name per value; FlagsFormatter joins the names of combined bits.
 */
package app.convert;

import app.value.ValueConverter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeMap;

public abstract class EnumHelper extends ValueProvider<EnumHelper> {

	public static class TypeRegistry extends HashMap<Class<?>, FormatterBase> {
		protected TypeRegistry() {}
	}

	public static abstract class FormatterBase {

		/**
		 * Sorted by value, so flag names are tried from the lowest key upward, negative keys
		 * first.
		 */
		public static class ValueNameMap extends TreeMap<Long, String> {
			protected ValueNameMap() {}
		}

		private final Class<?> type;
		private final Class<? extends Number> underlyingType;
		protected final ValueNameMap names;

		protected FormatterBase(Class<?> type, Class<? extends Number> underlyingType) {
			super();
			this.type = type;
			this.underlyingType = underlyingType;
			this.names = new ValueNameMap();
		}

		public final Class<?> getType() {
			return type;
		}

		public final Class<? extends Number> getUnderlyingType() {
			return underlyingType;
		}

		protected abstract String formatValue(long value);

		/**
		 * A second name for the same value replaces the first.
		 */
		protected final void addName(String name, long value) {
			names.put(value, name);
		}
	}

	public static abstract class EnumFormatter extends EnumHelper.FormatterBase {

		protected EnumFormatter(Class<?> type, Class<? extends Number> underlyingType) {
			super(type, underlyingType);
		}

		@Override
		protected final String formatValue(long value) {
			// A value without a name falls back to its decimal text, so 5 gives "5".
			if (!this.names.containsKey(value)) {
				return Long.toString(value);
			}
			return this.names.get(value);
		}
	}

	public static abstract class FlagsFormatter extends EnumHelper.FormatterBase {

		protected FlagsFormatter(Class<?> type, Class<? extends Number> underlyingType) {
			super(type, underlyingType);
		}

		@Override
		protected final String formatValue(long value) {
			if (value != 0) {
				if (names.containsKey(value)) {
					return names.get(value);
				}
				// Combine the names of all set flags, then append any remaining unnamed bits
				HashSet<String> list = new LinkedHashSet<>();
				for (Map.Entry<Long, String> entry : names.entrySet()) {
					Long key = entry.getKey();
					String name = entry.getValue();
					// A flag matches only when all its bits are still set, and XOR then clears
					// them. With names 1=A and 2=B, value 11 gives A (10 left), then B (8 left),
					// then "8", for "A, B, 8".
					if ((key != 0) && (key & value) == key) {
						list.add(name);
						value ^= key;
					}
				}
				if (value != 0) {
					list.add(Long.toString(value));
				}
				StringBuilder result = new StringBuilder();
				// Joins with ", " and leaves no trailing separator.
				for (Iterator<String> i = list.iterator(); i.hasNext();) {
					result.append(i.next());
					if (!i.hasNext()) {
						break;
					}
					result.append(", ");
				}
				return result.toString();
			} else {
				// Zero gets a name only when the map holds one for it; otherwise it gives "0".
				if (!names.containsKey(value)) {
					return Long.toString(value);
				}
				return names.get(value);
			}
		}
	}

	public static final char[] separators = {','};

	private static transient volatile TypeRegistry registry = new TypeRegistry();

	private static FormatterBase getFormatter(Class<?> type) {
		if (!registry.containsKey(type)) {
			// Loading the class lets its static initializer register a formatter
			try {
				Class.forName(type.getName());
			} catch (Exception e) {
			}
			// Any failure to load the class is ignored; this second check decides, and throws
			// IllegalStateException if no formatter was registered.
			if (!registry.containsKey(type)){
				throw new IllegalStateException();
			}
		}
		return registry.get(type);
	}

	private static FormatterBase.ValueNameMap getValueNames(Class<?> enumType) {
		return getFormatter(enumType).names;
	}

	public static void register(FormatterBase formatter) {
		registry.put(formatter.getType(), formatter);
	}

	public static String format(Class<?> type, long value) {
		return getFormatter(type).formatValue(value);
	}

	public static ClassType getNullable(ClassType classType) {
		return ValueConverter.getTypeInfo(getUnderlyingType(classType.getNativeClass()));
	}

	public static Class<? extends Number> getUnderlyingType(Class<?> type) {
		return getFormatter(type).getUnderlyingType();
	}

	public static boolean isValidValue(ClassType classType, long value) {
		return hasValue(classType.getNativeClass(), value);
	}

	/**
	 * Strings are checked as names; Long, Integer, Short and Byte are widened to long and checked
	 * as values; any other type gives false.
	 */
	public static boolean isValid(ClassType classType, Object value) {
		if (value instanceof String) {
			return isValidName(classType, (String) value);
		}
		if (value instanceof Long) {
			return isValidValue(classType, (Long) value);
		}
		if (value instanceof Integer) {
			return isValidValue(classType, ((Integer) value).longValue());
		}
		if (value instanceof Short) {
			return isValidValue(classType, ((Short) value).longValue());
		}
		if (value instanceof Byte) {
			return isValidValue(classType, ((Byte) value).longValue());
		}
		return false;
	}

	public static boolean isValidName(ClassType classType, String enumName) {
		// Compares the name exactly against the map's values.
		return getValueNames(classType.getNativeClass()).containsValue(enumName);
	}

	@Deprecated
	public static boolean hasValue(Class<?> enumType, long value) {
		return getValueNames(enumType).containsKey(value);
	}

	@Override
	public EnumHelper getValue4() {
		return this;
	}

}
