/*
 * Converts a stored value to the class a reader requests. Null and values already of that class
 * pass through unchanged, any value can become a String, and numbers convert among the six numeric
 * wrappers and their primitives. Everything else throws ClassCastException.
 */
package app.serialization;

/**
 * Converts the values a record holds to the type a reader asks for.
 */
public class RecordFields {
    /**
     * A value already of the type is returned as is; numbers convert among the primitive
     * wrappers, and anything converts to String through toString. Other conversions are refused.
     */
    public Object convert(Object value, Class<?> type) {
        // A null comes back as null even when a primitive class such as int.class is asked for.
        if (value == null || type.isInstance(value)) {
            return value;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            // Primitive classes never pass isInstance, so an Integer asked for as int.class
            // reaches this branch and returns boxed. Narrowing follows Java casts: 300 as byte
            // gives 44, and 2.9 as int gives 2.
            if (type == Integer.class || type == int.class) return n.intValue();
            if (type == Long.class || type == long.class) return n.longValue();
            if (type == Short.class || type == short.class) return n.shortValue();
            if (type == Byte.class || type == byte.class) return n.byteValue();
            if (type == Float.class || type == float.class) return n.floatValue();
            if (type == Double.class || type == double.class) return n.doubleValue();
        }
        // Also reached by a number asked for as a non-numeric class, such as Boolean or char.
        throw new ClassCastException("Cannot convert " + value.getClass().getName() + " to " + type.getName());
    }
}
