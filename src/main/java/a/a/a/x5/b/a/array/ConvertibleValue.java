/*
 * Declares one conversion per basic type, each taking a FormatProvider for any culture-dependent
 * step. The default short-named methods add nothing of their own: each returns its Provided
 * counterpart's result for the same provider. So an implementer that overrides only a short name
 * changes that name and leaves callers of the Provided method as they were. toDecimal is abstract,
 * with no short-named default beside it.
 */
package a.a.a.x5.b.a.array;

/**
 * A value that converts itself to the basic types, with a culture's formatting where it matters
 * (IConvertible). Implementations give the toXxxProvided methods; the shorter toXxx names that
 * the conversion helpers call lead to them.
 */
public interface ConvertibleValue {
    boolean toBooleanProvided(FormatProvider provider);

    byte toByteProvided(FormatProvider provider);

    char toCharProvided(FormatProvider provider);

    DateTime toDateTimeProvided(FormatProvider provider);

    Decimal toDecimal(FormatProvider provider);

    double toDoubleProvided(FormatProvider provider);

    short toInt16Provided(FormatProvider provider);

    int toInt32Provided(FormatProvider provider);

    long toInt64Provided(FormatProvider provider);

    byte toSByteProvided(FormatProvider provider);

    float toSingleProvided(FormatProvider provider);

    String toStringProvided(FormatProvider provider);

    /**
     * Unsigned 16-bit values come back in an int because Java's short stops at 32767.
     * toUInt32Provided likewise uses a long to hold values above Integer.MAX_VALUE.
     */
    int toUInt16Provided(FormatProvider provider);

    long toUInt32Provided(FormatProvider provider);

    long toUInt64Provided(FormatProvider provider);

    default boolean toBoolean(FormatProvider provider) {
        return toBooleanProvided(provider);
    }

    default byte toByte(FormatProvider provider) {
        return toByteProvided(provider);
    }

    /** The signed byte. */
    default byte toSByte(FormatProvider provider) {
        return toSByteProvided(provider);
    }

    default char toChar(FormatProvider provider) {
        return toCharProvided(provider);
    }

    default DateTime toDateTime(FormatProvider provider) {
        return toDateTimeProvided(provider);
    }

    default double toDouble(FormatProvider provider) {
        return toDoubleProvided(provider);
    }

    default short toInt16(FormatProvider provider) {
        return toInt16Provided(provider);
    }

    default int toInt32(FormatProvider provider) {
        return toInt32Provided(provider);
    }

    default long toInt64(FormatProvider provider) {
        return toInt64Provided(provider);
    }

    default float toSingle(FormatProvider provider) {
        return toSingleProvided(provider);
    }

    /**
     * This overloads Object's toString(); it does not replace it, so the no-argument toString() of
     * an implementation stays separate from this one.
     */
    default String toString(FormatProvider provider) {
        return toStringProvided(provider);
    }

    default int toUInt16(FormatProvider provider) {
        return toUInt16Provided(provider);
    }

    default long toUInt32(FormatProvider provider) {
        return toUInt32Provided(provider);
    }

    default long toUInt64(FormatProvider provider) {
        return toUInt64Provided(provider);
    }
}
