/*
 * Static conversions between boxed Java primitives, Decimal, DateTime, String and Base64 text.
 * Each Object-taking dispatcher returns a default for null and finds the argument's exact runtime
 * class through typeCodeOf. It then hands the value to a typed overload for the target type. That
 * overload either range-checks and narrows, rounds a floating value half to even through
 * toInt32(Double) or toUInt32(Double), or throws InvalidCastException for pairs with no
 * conversion. Strings go to parse methods that take a FormatProvider, and convertType and
 * convertTo choose the dispatcher from a TypeInfo target. The Base64 encoder reads the static
 * base64Chars table that the static initializer fills.
 */
package a.a.a.x5.b.a.array;

import app.text.buffer.Encoding;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.FormatException;
import app.convert.InvalidCastException;
import app.convert.InvalidStreamPositionException;
import app.convert.NullArgumentException;

public class ConvertUtil
{

    /**
     * Table of output bytes indexed by a 6-bit group value in encodeBase64Bytes, so it must hold
     * at least 64 entries; it is public and not final, and the encoder reads whatever array it
     * holds at call time.
     */
    public static byte[] base64Chars;

    public ConvertUtil()
    {
    }

    /**
     * Null gives false without consulting the provider. Numeric classes are true when non-zero,
     * Character and DateTime throw InvalidCastException, and a String goes to parseBoolean.
     */
    public static boolean toBoolean(Object value, FormatProvider provider)
    {
        if(null == value)
            return false;
        // typeCodeOf compares exact classes, so a subclass of a listed class such as Decimal or
        // DateTime is not matched here and falls to the cast after the switch.
        switch(typeCodeOf(value))
        {
        case BooleanClass:
            return toBoolean((Boolean)value);

        case CharClass:
            return castToBoolean((Character)value);

        case ByteClass:
            return toBoolean((Byte)value);

        case ShortClass:
            return toBoolean((Short)value);

        case IntClass:
            return toBoolean((Integer)value);

        case LongClass:
            return toBoolean((Long)value);

        case FloatClass:
            return toBoolean((Float)value);

        case DoubleClass:
            return toBoolean((Double)value);

        case DecimalClass:
            return toBoolean((Decimal)value);

        case DateTimeClass:
            return castToBoolean((DateTime)value);

        case StringClass:
            return parseBoolean((String)value, provider);
        }
        // Any class outside the switch is cast to ConvertibleValue, so an object that does not
        // implement it fails with ClassCastException; the other dispatchers except toString end
        // the same way.
        return ((ConvertibleValue)value).toBoolean(provider);
    }

    public static boolean toBoolean(Decimal value)
    {
        return !value.isEqualTo(Decimal.Zero);
    }

    public static boolean castToBoolean(DateTime value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Boolean'.");
    }

    public static boolean toBoolean(Boolean value)
    {
        return value.booleanValue();
    }

    public static boolean castToBoolean(Character value)
    {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Boolean'.");
    }

    public static boolean toBoolean(Byte value)
    {
        return value.byteValue() != 0;
    }

    public static boolean toBoolean(Short value)
    {
        return value.shortValue() != 0;
    }

    public static boolean toBoolean(Integer value)
    {
        return value.intValue() != 0;
    }

    public static boolean toBoolean(Long value)
    {
        return value.longValue() != 0L;
    }

    public static boolean toBoolean(Float value)
    {
        // NaN compares unequal to 0.0F, so NaN converts to true, while -0.0F equals 0.0F and
        // converts to false.
        return value.floatValue() != 0.0F;
    }

    public static boolean toBoolean(Double value)
    {
        // Same NaN and negative-zero rule as the Float overload: NaN gives true, -0.0 gives false.
        return value.doubleValue() != 0.0D;
    }

    public static boolean parseBoolean(String value, FormatProvider provider)
    {
        // A null string gives false; otherwise BooleanHelper decides, and the provider is not
        // used.
        return value != null && BooleanHelper.parseBoolean(value);
    }

    public static Decimal parseDecimal(String s, FormatProvider provider)
    {
        // A null string gives Decimal.Zero instead of throwing; the style constant 0x6f is passed
        // through to Decimal.parseWithStyle together with the provider.
        return s != null ? Decimal.parseWithStyle(s, 0x6f, provider) : Decimal.Zero;
    }

    /**
     * Although it returns a byte, this dispatcher uses the toSByte overloads, so numeric input
     * must fit -128..127, and a String goes to parseByte, which throws on null. toByte2 is the
     * 0..255 counterpart, and the one-argument toByte(Object) calls toByte2, not this method.
     */
    public static byte toByte(Object value, FormatProvider provider)
    {
        if(null == value)
            return 0;
        switch(typeCodeOf(value))
        {
        case BooleanClass:
            return toSByte((Boolean)value);

        case CharClass:
            return toSByte((Character)value);

        case ByteClass:
            return toSByte((Byte)value);

        case ShortClass:
            return toSByte((Short)value);

        case IntClass:
            return toSByte((Integer)value);

        case LongClass:
            return toSByte((Long)value);

        case FloatClass:
            return toSByte((Float)value);

        case DoubleClass:
            return toSByte((Double)value);

        case DecimalClass:
            return toSByte((Decimal)value);

        case DateTimeClass:
            return castToSByte((DateTime)value);

        case StringClass:
            return parseByte((String)value, provider);
        }
        // Unknown classes are asked for toByte on their ConvertibleValue, while toByte2 asks the
        // same interface for toSByte.
        return ((ConvertibleValue)value).toByte(provider);
    }

    public static byte toSByte(Decimal value)
    {
        // Goes through toInt32(Decimal), which converts via double and rounds half to even, then
        // the Integer overload range-checks; 127.5 rounds to 128 and throws.
        return toSByte(toInt32(value));
    }

    public static byte castToSByte(DateTime value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'SByte'.");
    }

    public static byte toSByte(Boolean value)
    {
        return (byte)(value.booleanValue() ? 1 : 0);
    }

    public static byte toSByte(Byte value)
    {
        return value.byteValue();
    }

    public static byte toSByte(Character value)
    {
    	// A char is never negative, so only the upper bound needs checking; char 127 passes and
    	// char 200 throws.
    	if (value > 127)
    		throw new InvalidStreamPositionException("Value was either too large or too small for a signed byte.");
        return (byte)value.charValue();
    }

    public static byte toSByte(Short value)
    {
    	if (value < -128 || value > 127)
    		throw new InvalidStreamPositionException("Value was either too large or too small for a signed byte.");
        return (byte)value.shortValue();
    }

    public static byte toSByte(Integer value)
    {
    	if (value < -128 || value > 127)
    		throw new InvalidStreamPositionException("Value was either too large or too small for a signed byte.");
        return value.byteValue();
    }

    public static byte toSByte(Long value)
    {
    	if (value < -128 || value > 127)
    		throw new InvalidStreamPositionException("Value was either too large or too small for a signed byte.");
        return value.byteValue();
    }

    public static byte toSByte(Float value)
    {
        // Widens to double so the shared rounding in toInt32(Double) applies before the range
        // check.
        return toSByte((double)value.floatValue());
    }

    public static byte toSByte(Double value)
    {
        // Example: -128.5 rounds to -128, which is even, and passes, while -129.5 rounds to -130
        // and throws.
        return toSByte(toInt32(value));
    }

    /**
     * Unlike parseByte2, a null string throws NullArgumentException here instead of giving 0; the
     * style 7 and the provider go to ByteParser.
     */
    public static byte parseByte(String s, FormatProvider provider)
    {
        if(s == null)
            throw new NullArgumentException("value");
        else
            return ByteParser.parseByte(s, 7, provider);
    }

    /**
     * Null gives '\0'. Only Character, integral values in 0..65535 and one-character strings
     * convert; Boolean, Float, Double, Decimal and DateTime throw InvalidCastException.
     */
    public static char toChar(Object value, FormatProvider provider)
    {
        if(null == value)
            return '\0';
        switch(typeCodeOf(value))
        {
        case BooleanClass:
            return castToChar((Boolean)value);

        case CharClass:
            return toChar((Character)value);

        case ByteClass:
            return toChar((Byte)value);

        case ShortClass:
            return toChar((Short)value);

        case IntClass:
            return toChar((Integer)value);

        case LongClass:
            return toChar((Long)value);

        case FloatClass:
            return castToChar((Float)value);

        case DoubleClass:
            return castToChar((Double)value);

        case DecimalClass:
            return castToChar((Decimal)value);

        case DateTimeClass:
            return castToChar((DateTime)value);

        case StringClass:
            return parseChar((String)value, provider);
        }
        return ((ConvertibleValue)value).toChar(provider);
    }

    public static char castToChar(Decimal value)
    {
        throw new InvalidCastException("Invalid cast from 'Decimal' to 'Char'.");
    }

    public static char castToChar(DateTime value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Char'.");
    }

    public static char toChar(Character value)
    {
        return value.charValue();
    }

    public static char castToChar(Boolean value)
    {
        throw new InvalidCastException("Invalid cast from 'Boolean' to 'Char'.");
    }

    public static char toChar(Byte value)
    {
        // Masks with 0xff so a negative byte maps into 128..255 instead of sign-extending; byte -1
        // becomes char 255.
        return (char)(value.byteValue() & 0xff);
    }

    public static char toChar(Short value)
    {
    	// A short never exceeds 65535, so only negatives need rejecting.
    	if (value < 0)
    		throw new InvalidStreamPositionException("Value was either too large or too small for a character.");
        return (char)value.shortValue();
    }

    public static char toChar(Integer value)
    {
    	// Integers outside 0..65535 would wrap when cast to char, so they are rejected first;
    	// 65535 passes and 65536 throws.
    	if (value < 0 || value > 65535)
    		throw new InvalidStreamPositionException("Value was either too large or too small for a character.");
        return (char)value.intValue();
    }

    public static char toChar(Long value)
    {
    	if (value < 0L || value > 65535L)
    		throw new InvalidStreamPositionException("Value was either too large or too small for a character.");
        // The range check has already limited the value to 0..65535, so intValue loses nothing.
        return (char)value.intValue();
    }

    public static char castToChar(Float value)
    {
        throw new InvalidCastException("Invalid cast from 'Float' to 'Char'.");
    }

    public static char castToChar(Double value)
    {
        throw new InvalidCastException("Invalid cast from 'Double' to 'Char'.");
    }

    /**
     * Same rule as the provider overload, but it throws FormatException with no message; the
     * string must be exactly one char long, so an empty string or a surrogate pair (two chars) is
     * rejected.
     */
    public static char parseChar(String s)
    {
        if(s == null)
            throw new NullArgumentException("value");
        if(s.length() == 1)
            return s.charAt(0);
        else
            throw new FormatException();
    }

    public static char parseChar(String s, FormatProvider provider)
    {
        if(s == null)
            throw new NullArgumentException("value");
        if(s.length() == 1)
            return s.charAt(0);
        else
            throw new FormatException("String must be exactly one character long.");
    }

    /**
     * Null gives StringUtils2.EMPTY. Unlike the other dispatchers, an unknown class is not cast
     * directly: ValueConverter.coerce is tried first for ConvertibleValue, then for Converter, and
     * only if both return null does Object.toString supply the text.
     */
    public static String toString(Object value, FormatProvider provider)
    {
        if (null == value)
        	return StringUtils2.EMPTY;

        TypeCode typeCode = typeCodeOf(value);

        switch(typeCode)
        {
        case BooleanClass:
            return toString((Boolean)value, provider);
        case CharClass:
            return toString((Character)value, provider);
        case ByteClass:
            return toString((Byte)value, provider);
        case ShortClass:
            return toString((Short)value, provider);
        case IntClass:
            return toString((Integer)value, provider);
        case LongClass:
            return toString((Long)value, provider);
        case FloatClass:
            return toString((Float)value, provider);
        case DoubleClass:
            return toString((Double)value, provider);
        case DecimalClass:
            return toString((Decimal)value, provider);
        case DateTimeClass:
            return toString((DateTime)value, provider);
        case StringClass:
            return asString((String)value, provider);
        default:
            ConvertibleValue converter = ValueConverter.coerce(value, ConvertibleValue.class);
            if (converter != null)
                return converter.toString(provider);
            Converter converterValue = ValueConverter.coerce(value, Converter.class);
            // A Converter is called with a null first argument, the same call that the DateTime
            // and Decimal overloads below make.
            if (converterValue != null)
                return converterValue.convert(null, provider);
            return value.toString();
        }
    }

    public static String toString(DateTime value, FormatProvider provider)
    {
        return value.convert(null, provider);
    }

    public static String toString(Decimal value, FormatProvider provider)
    {
        return value.convert(null, provider);
    }

    /**
     * The provider is ignored for Boolean and Character; the text comes from BooleanHelper or
     * Character.toString alone.
     */
    public static String toString(Boolean value, FormatProvider provider)
    {
        return BooleanHelper.booleanToString(value);
    }

    public static String toString(Character value, FormatProvider provider)
    {
        return Character.toString(value.charValue());
    }

    public static String toString(Character value)
    {
        return Character.toString(value.charValue());
    }

    public static String toString(Byte value, FormatProvider provider)
    {
        return ByteHelper.byteToString(value, provider);
    }

    public static String toString(Short value, FormatProvider provider)
    {
        return ShortConversions.formatShort(value, provider);
    }

    public static String toString(Integer value, FormatProvider provider)
    {
        return IntConversions.formatInt(value, provider);
    }

    /**
     * Uses the current Locale2 as the provider, so the output follows the current locale rather
     * than a caller-chosen one.
     */
    public static String toString(Integer value)
    {
        return toString(value, Locale2.current());
    }

    public static String toString(Long value, FormatProvider provider)
    {
        return LongConversions.formatLong(value, provider);
    }

    public static String toString(Float value, FormatProvider provider)
    {
        // Widens to double, so the float is formatted as the double it becomes (0.1F widens to
        // 0.10000000149011612); whether those extra digits show depends on DoubleUtil.formatWith.
        return toString((double)value.floatValue(), provider);
    }

    public static String toString(Float value)
    {
        return toString(value, Locale2.current());
    }

    public static String toString(Double value, FormatProvider provider)
    {
        return DoubleUtil.formatWith(value, provider);
    }

    /**
     * Identity: a String target needs no conversion, and the provider is not consulted.
     */
    public static String asString(String value, FormatProvider provider)
    {
        return value;
    }

    /**
     * Null gives Decimal.Zero; any other value goes through the provider overload with the current
     * Locale2.
     */
    public static Decimal toDecimal(Object value)
    {
        return value != null ? toDecimal(value, Locale2.current()) : Decimal.Zero;
    }

    /**
     * Character and DateTime throw InvalidCastException, Boolean becomes 0 or 1, strings are
     * parsed with parseDecimal, and a Decimal is returned as the same instance.
     */
    public static Decimal toDecimal(Object value, FormatProvider provider)
    {
        if(null == value)
            return Decimal.Zero;
        switch(typeCodeOf(value))
        {
        case BooleanClass:
            return toDecimal((Boolean)value);

        case CharClass:
            return castToDecimal((Character)value);

        case ByteClass:
            return toDecimal((Byte)value);

        case ShortClass:
            return toDecimal((Short)value);

        case IntClass:
            return toDecimal((Integer)value);

        case LongClass:
            return toDecimal((Long)value);

        case FloatClass:
            return toDecimal((Float)value);

        case DoubleClass:
            return toDecimal((Double)value);

        case DecimalClass:
            return toDecimal((Decimal)value);

        case DateTimeClass:
            return castToDecimal((DateTime)value);

        case StringClass:
            return parseDecimal((String)value, provider);
        }
        return ((ConvertibleValue)value).toDecimal(provider);
    }

    public static Decimal toDecimal(Double value)
    {
        return Decimal.fromDouble(value);
    }

    public static Decimal toDecimal(Float value)
    {
        return Decimal.fromFloat(value);
    }

    public static Decimal toDecimal(Long value)
    {
        return Decimal.fromLongWide(value);
    }

    public static Decimal toDecimal(Integer value)
    {
        return Decimal.fromInt32(value);
    }

    public static Decimal toDecimal(Short value)
    {
        return Decimal.fromShort(value);
    }

    public static Decimal toDecimal(Byte value)
    {
        return Decimal.fromUnsignedByte(value);
    }

    public static Decimal toDecimal(Boolean value)
    {
        return Decimal.fromInt32(value.booleanValue() ? 1 : 0);
    }

    public static Decimal castToDecimal(Character value)
    {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Decimal'.");
    }

    public static Decimal castToDecimal(DateTime value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Decimal'.");
    }

    public static Decimal toDecimal(Decimal value)
    {
        return value;
    }

    public static DateTime asDateTime(DateTime value)
    {
        return value;
    }

    /**
     * Null gives a copy of DateTime.MIN_VALUE, while a DateTime argument is returned as the same
     * instance. Every numeric, Boolean and Character input throws InvalidCastException, and a
     * String goes to parseDateTime, which uses the current Locale2 and ignores the provider given
     * here.
     */
    public static DateTime toDateTime(Object value, FormatProvider provider)
    {
        if(null == value)
            return DateTime.MIN_VALUE.copy();
        switch(typeCodeOf(value))
        {
        case BooleanClass:
            return castToDateTime((Boolean)value);

        case CharClass:
            return castToDateTime((Character)value);

        case ByteClass:
            return castToDateTime((Byte)value);

        case ShortClass:
            return castToDateTime((Short)value);

        case IntClass:
            return castToDateTime((Integer)value);

        case LongClass:
            return castToDateTime((Long)value);

        case FloatClass:
            return castToDateTime((Float)value);

        case DoubleClass:
            return castToDateTime((Double)value);

        case DecimalClass:
            return castToDateTime((Decimal)value);

        case DateTimeClass:
            return asDateTime((DateTime)value);

        case StringClass:
            return parseDateTime((String)value);
        }
        return ((ConvertibleValue)value).toDateTime(provider);
    }

    public static DateTime castToDateTime(Decimal value)
    {
        throw new InvalidCastException("Invalid cast from 'Decimal' to 'DateTime'.");
    }

    public static DateTime castToDateTime(Boolean value)
    {
        throw new InvalidCastException("Invalid cast from 'Boolean' to 'DateTime'.");
    }

    public static DateTime castToDateTime(Character value)
    {
        throw new InvalidCastException("Invalid cast from 'Character' to 'DateTime'.");
    }

    public static DateTime castToDateTime(Byte value)
    {
        throw new InvalidCastException("Invalid cast from 'Byte' to 'DateTime'.");
    }

    public static DateTime castToDateTime(Short value)
    {
        throw new InvalidCastException("Invalid cast from 'Short' to 'DateTime'.");
    }

    public static DateTime castToDateTime(Integer value)
    {
        throw new InvalidCastException("Invalid cast from 'Integer' to 'DateTime'.");
    }

    public static DateTime castToDateTime(Long value)
    {
        throw new InvalidCastException("Invalid cast from 'Long' to 'DateTime'.");
    }

    public static DateTime castToDateTime(Float value)
    {
        throw new InvalidCastException("Invalid cast from 'Float' to 'DateTime'.");
    }

    public static DateTime castToDateTime(Double value)
    {
        throw new InvalidCastException("Invalid cast from 'Double' to 'DateTime'.");
    }

    /**
     * A null string gives new DateTime(0L); toDateTime never passes null here because it returns
     * early for null objects. Non-null text is parsed with the current Locale2.
     */
    public static DateTime parseDateTime(String s)
    {
        if(s == null)
            return new DateTime(0L);
        else
            return DateTime.parse(s, Locale2.current());
    }

    /**
     * Passes a null provider, so the formatting helpers reached from toString(Object,
     * FormatProvider) receive null.
     */
    public static String toString(Object value)
    {
        return toString(value, null);
    }

    public static short toInt16(Decimal value)
    {
        // Chains Decimal to double to int, rounded half to even, and then range-checks to
        // -32768..32767.
        return toInt16(toInt32(value));
    }

    public static short toInt16(Byte value)
    {
        // Masks to 0..255, so the byte is read as unsigned: byte -1 gives 255, not -1; the Int32,
        // Int64, UInt32, UInt16, Single and Double overloads for Byte do the same.
        return (short)(value.byteValue() & 0xff);
    }

    public static short toInt16(Character value)
    {
    	// char values run 0..65535, so anything above 32767 would turn negative in a short and is
    	// rejected.
    	if (value > 32767)
    		throw new InvalidStreamPositionException("Value was either too large or too small for an Int16.");
        return (short)value.charValue();
    }

    public static short toInt16(Boolean value)
    {
        return (short)(value.booleanValue() ? 1 : 0);
    }

    public static short toInt16(Short value)
    {
        return value.shortValue();
    }

    public static short toInt16(Integer value)
    {
    	if (value < -32768 || value > 32767)
    		throw new InvalidStreamPositionException("Value was either too large or too small for an Int16.");
        return value.shortValue();
    }

    public static short toInt16(Long value)
    {
    	if (value < -32768L || value > 32767L)
    		throw new InvalidStreamPositionException("Value was either too large or too small for an Int16.");
        return value.shortValue();
    }

    public static short toInt16(Float value)
    {
        // value.doubleValue() is boxed back to Double and resolves to toInt16(Double), so the
        // float is rounded half to even by toInt32 before the Int16 range check.
        return toInt16(value.doubleValue());
    }

    public static short toInt16(Double value)
    {
        return toInt16(toInt32(value));
    }

    public static short castToInt16(DateTime value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int16'.");
    }

    /**
     * Null gives 0. Byte is read as unsigned, Character must be at most 32767, floating and
     * Decimal input round half to even, DateTime throws InvalidCastException, and a String goes to
     * parseInt16.
     */
    public static short toInt16(Object value, FormatProvider provider)
    {
        if(null == value)
            return 0;
        switch(typeCodeOf(value))
        {
        case BooleanClass:
            return toInt16((Boolean)value);

        case CharClass:
            return toInt16((Character)value);

        case ByteClass:
            return toInt16((Byte)value);

        case ShortClass:
            return toInt16((Short)value);

        case IntClass:
            return toInt16((Integer)value);

        case LongClass:
            return toInt16((Long)value);

        case FloatClass:
            return toInt16((Float)value);

        case DoubleClass:
            return toInt16((Double)value);

        case DecimalClass:
            return toInt16((Decimal)value);

        case DateTimeClass:
            return castToInt16((DateTime)value);

        case StringClass:
            return parseInt16((String)value, provider);
        }
        return ((ConvertibleValue)value).toInt16(provider);
    }

    /**
     * A null string gives 0; other text goes to ShortConversions.parseShort with style 7, the same
     * style value the other integer parse methods pass.
     */
    public static short parseInt16(String s, FormatProvider provider)
    {
        if(s == null)
            return 0;
        else
            return ShortConversions.parseShort(s, 7, provider);
    }

    public static int toInt32(Decimal value)
    {
        // Converts through double, so the rounding and limits of toInt32(Double) apply; Decimal
        // 2.5 gives 2 and 3.5 gives 4.
        return toInt32(Decimal.toDouble(value));
    }

    public static int toInt32(Byte value)
    {
        return value.byteValue() & 0xff;
    }

    public static int toInt32(Character value)
    {
        return value.charValue();
    }

    public static int toInt32(Boolean value)
    {
        return value.booleanValue() ? 1 : 0;
    }

    public static int toInt32(Short value)
    {
        return value.shortValue();
    }

    public static int toInt32(Integer value)
    {
        return value.intValue();
    }

    public static int toInt32(Long value)
    {
    	// Rejects anything outside Integer.MIN_VALUE..Integer.MAX_VALUE before narrowing, because
    	// intValue would keep only the low 32 bits.
    	if (value < -2147483648L || value > 2147483647L)
    		throw new InvalidStreamPositionException("Value was either too large or too small for an Int32.");
        return value.intValue();
    }

    public static int toInt32(Float value)
    {
        return toInt32(value.doubleValue());
    }

    // Rounds half to even; NaN and out-of-range values throw.
    public static int toInt32(Double value)
    {
        // The positive and negative halves are handled separately because intValue truncates
        // toward zero, so the leftover fraction has the sign of the input.
        if(value >= 0.0D)
        {
            // Values from 2147483647.0 up to just below 2147483647.5 round down to
            // Integer.MAX_VALUE, so the increment below cannot overflow.
            if(value < 2147483647.5D)
            {
                int i = value.intValue();
                double removed = value - i;
                // Rounds up when the fraction is over one half, or exactly one half with an odd
                // integer part: 2.5 gives 2, 3.5 gives 4, and 2.7 gives 3.
                if(removed > 0.5D || removed == 0.5D && (i & 1) != 0)
                    i++;
                return i;
            }
        }
        else if(value >= -2147483648.5D)
        {
            // -2147483648.5 is admitted: intValue gives -2147483648, which is even, so it stays
            // there; -2.5 gives -2 and -3.5 gives -4.
            int i = value.intValue();
            double removed = value - i;
            if(removed < -0.5D || removed == -0.5D && (i & 1) != 0)
                i--;
            return i;
        }
        // Reached for values at or above 2147483647.5 or below -2147483648.5.
        throw new InvalidStreamPositionException("Value was either too large or too small for an Int32.");
    }

    public static int castToInt32(DateTime value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int32'.");
    }

    public static int toInt32(Object value)
    {
        return toInt32(value, Locale2.current());
    }

    /**
     * Null gives 0. Byte is read as unsigned, Long must fit an int, floating and Decimal input
     * round half to even, DateTime throws, and a String goes to parseInt32 with the provider.
     */
    public static int toInt32(Object value, FormatProvider provider)
    {
        if(null == value)
            return 0;
        switch(typeCodeOf(value))
        {
        case BooleanClass:
            return toInt32((Boolean)value);

        case CharClass:
            return toInt32((Character)value);

        case ByteClass:
            return toInt32((Byte)value);

        case ShortClass:
            return toInt32((Short)value);

        case IntClass:
            return toInt32((Integer)value);

        case LongClass:
            return toInt32((Long)value);

        case FloatClass:
            return toInt32((Float)value);

        case DoubleClass:
            return toInt32((Double)value);

        case DecimalClass:
            return toInt32((Decimal)value);

        case DateTimeClass:
            return castToInt32((DateTime)value);

        case StringClass:
            return parseInt32((String)value, provider);
        }
        return ((ConvertibleValue)value).toInt32(provider);
    }

    public static int parseInt32(String s)
    {
        return parseInt32(s, Locale2.current());
    }

    public static int parseInt32(String s, FormatProvider provider)
    {
        if(s == null)
            return 0;
        else
            return IntConversions.parseIntWith(s, 7, provider);
    }

    public static int parseInt32(String s, int flag)
    {
        // A null string returns 0 before the base is checked, so an invalid base with null input
        // does not throw.
        if(s == null)
            return 0;
        // The one-element array lets validateBase hand back the trimmed string: with base 16,
        // "+0x1F" comes back as "1F".
        String[] value = new String[] { s };
        validateBase(value, flag);
        s = value[0];
        try
        {
            // Hexadecimal text goes to IntConversions.parseIntRadix with the constant 0x203; bases
            // 2, 8 and 10 use Integer.parseInt, so "+101" in base 2 gives 5.
            if(flag == 16)
                return IntConversions.parseIntRadix(s, 0x203);
            else
                return parseWithBase(s, flag);
        }
        catch(NumberFormatException ex)
        {
            // Only NumberFormatException is translated; the ArgumentException and
            // ArgumentOutOfRangeException from validateBase propagate unchanged because they are
            // thrown before the try.
            throw new FormatException(ex.getMessage());
        }
    }

    public static long toInt64(Boolean value)
    {
        return value.booleanValue() ? 1L : 0L;
    }

    public static long toInt64(Object value)
    {
        return toInt64(value, Locale2.current());
    }

    /**
     * Null gives 0. Byte is read as unsigned, floating input is rounded through MathOps.rint after
     * a range check, Decimal is range-checked against the long bounds, DateTime throws, and a
     * String goes to parseInt64.
     */
    public static long toInt64(Object value, FormatProvider provider)
    {
        if(null == value)
            return 0L;
        switch(typeCodeOf(value))
        {
        case BooleanClass:
            return toInt64((Boolean)value);

        case CharClass:
            return toInt64((Character)value);

        case ByteClass:
            return toInt64((Byte)value);

        case ShortClass:
            return toInt64((Short)value);

        case IntClass:
            return toInt64((Integer)value);

        case LongClass:
            return toInt64((Long)value);

        case FloatClass:
            return toInt64((Float)value);

        case DoubleClass:
            return toInt64((Double)value);

        case DecimalClass:
            return toInt64((Decimal)value);

        case DateTimeClass:
            return castToInt64((DateTime)value);

        case StringClass:
            return parseInt64((String)value, provider);
        }
        return ((ConvertibleValue)value).toInt64(provider);
    }

    /**
     * The text is first parsed by Decimal.parse, which takes no provider, and compared with bounds
     * built from Long.MAX_VALUE (0x7fffffffffffffff) and Long.MIN_VALUE (0x8000000000000000). Only
     * then is it parsed again by LongConversions.parseLongWith with style 7 and the provider, so
     * any exception from Decimal.parse surfaces before the provider-aware parse runs.
     */
    public static long parseInt64(String s, FormatProvider provider)
    {
        if(s == null)
            return 0L;
        Decimal initial = Decimal.parse(s);
        if(Decimal.compareValues(initial, Decimal.fromLongScale19(0x7fffffffffffffffL)) > 0 || Decimal.compareValues(initial, Decimal.fromLongScale19(0x8000000000000000L)) < 0)
            throw new InvalidStreamPositionException();
        else
            return LongConversions.parseLongWith(s, 7, provider);
    }

    /**
     * Performs the same range check as the provider overload and then calls it with the current
     * Locale2, so the text is range-checked twice before it is parsed.
     */
    public static long parseInt64(String s)
    {
        if(s == null)
            return 0L;
        Decimal initial = Decimal.parse(s);
        if(Decimal.compareValues(initial, Decimal.fromLongScale19(0x7fffffffffffffffL)) > 0 || Decimal.compareValues(initial, Decimal.fromLongScale19(0x8000000000000000L)) < 0)
            throw new InvalidStreamPositionException();
        else
            return parseInt64(s, Locale2.current());
    }

    /**
     * A null Decimal gives 0; an in-range value is turned into a double and handed to
     * toInt64(Double), which rounds it with MathOps.rint.
     */
    public static long toInt64(Decimal value)
    {
        if(value == null)
            return 0L;
        if(Decimal.compareValues(value, Decimal.fromLongScale19(0x7fffffffffffffffL)) > 0 || Decimal.compareValues(value, Decimal.fromLongScale19(0x8000000000000000L)) < 0)
            throw new InvalidStreamPositionException();
        else
            return toInt64(Decimal.toDouble(value));
    }

    public static long castToInt64(DateTime value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int64'.");
    }

    public static long toInt64(Character value)
    {
        return value.charValue();
    }

    public static long toInt64(Byte value)
    {
        return value.byteValue() & 0xff;
    }

    public static long toInt64(Short value)
    {
        return value.shortValue();
    }

    public static long toInt64(Integer value)
    {
        return value.intValue();
    }

    public static long toInt64(Float value)
    {
        return toInt64((double)value.floatValue());
    }

    public static long toInt64(Double value)
    {
    	// 9.2233720368547758E18 is 2^63 as a double; only magnitudes strictly above it throw, and
    	// the rounded value is narrowed with Double.longValue.
    	if (value > 9.2233720368547758E+018D || value < -9.2233720368547758E+018D)
    		throw new InvalidStreamPositionException();
        return Double.valueOf(MathOps.rint(value)).longValue();
    }

    public static long toInt64(Long value)
    {
        return value.longValue();
    }

    /**
     * The typed toUInt64 overloads reject negatives and then reuse the matching toInt64 overload,
     * so the result is a signed long in 0..Long.MAX_VALUE.
     */
    public static long toUInt64(Boolean value)
    {
        return toInt64(value);
    }

    public static long castToUInt64(DateTime value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt64'.");
    }

    public static long toUInt64(Decimal value)
    {
    	// Negative Decimals throw here, before the Int64 range check in toInt64(Decimal) runs.
    	if (Decimal.compareValues(value, Decimal.Zero) < 0)
    		throw new InvalidStreamPositionException();
        return toInt64(value);
    }

    public static long toUInt64(Character value)
    {
        return toInt64(value);
    }

    public static long toUInt64(Byte value)
    {
        // Masks to 0..255 and boxes the int, which resolves to toInt64(Integer).
        return toInt64(value.byteValue() & 0xff);
    }

    public static long toUInt64(Short value)
    {
    	if (value < 0)
    		throw new InvalidStreamPositionException();
        return toInt64(value);
    }

    public static long toUInt64(Integer value)
    {
    	if (value < 0)
    		throw new InvalidStreamPositionException();
        return toInt64(value);
    }

    public static long toUInt64(Long value)
    {
    	if (value < 0)
    		throw new InvalidStreamPositionException();
        return toInt64(value);
    }

    public static long toUInt64(Float value)
    {
        return toUInt64((double)value.floatValue());
    }

    public static long toUInt64(Double value)
    {
    	// Any negative value throws, including one such as -0.3 that would round to 0; -0.0 is not
    	// below 0.0 and passes.
    	if (value < 0.0D)
    		throw new InvalidStreamPositionException();
        return toInt64(value);
    }

    /**
     * Null gives 0; a String goes to parseUInt64, and any class outside the known set must be a
     * ConvertibleValue.
     */
    public static long toUInt64(Object value, FormatProvider provider)
    {
        if(null == value)
            return 0L;
        switch(typeCodeOf(value))
        {
        case BooleanClass:
            return toUInt64((Boolean)value);

        case CharClass:
            return toUInt64((Character)value);

        case ByteClass:
            return toUInt64((Byte)value);

        case ShortClass:
            return toUInt64((Short)value);

        case IntClass:
            return toUInt64((Integer)value);

        case LongClass:
            return toUInt64((Long)value);

        case FloatClass:
            return toUInt64((Float)value);

        case DoubleClass:
            return toUInt64((Double)value);

        case DecimalClass:
            return toUInt64((Decimal)value);

        case DateTimeClass:
            return castToUInt64((DateTime)value);

        case StringClass:
            return parseUInt64((String)value, provider);
        }
        return ((ConvertibleValue)value).toUInt64(provider);
    }

    /**
     * A null string gives 0; other text goes to Int64Parser.parseWith with style 7 and the
     * provider.
     */
    public static long parseUInt64(String s, FormatProvider provider)
    {
        if(s == null)
            return 0L;
        else
            return app.util.support.codec.Int64Parser.parseWith(s, 7, provider);
    }

    /**
     * The UInt32 overloads return long so the full 0..4294967295 range fits; Long 4294967295
     * passes and 4294967296 throws.
     */
    public static long toUInt32(Boolean value)
    {
        return value.booleanValue() ? 1L : 0L;
    }

    public static long castToUInt32(DateTime value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt32'.");
    }

    public static long toUInt32(Decimal value)
    {
        return toUInt32(Decimal.toDouble(value));
    }

    public static long toUInt32(Byte value)
    {
        return value.byteValue() & 0xff;
    }

    public static long toUInt32(Character value)
    {
        return value.charValue();
    }

    public static long toUInt32(Short value)
    {
    	if (value < 0)
    		throw new InvalidStreamPositionException("Value was either too large or too small for a UInt32.");
        // After the negative check the widened short is 0..32767.
        return value.shortValue();
    }

    public static long toUInt32(Integer value)
    {
    	if (value < 0)
    		throw new InvalidStreamPositionException("Value was either too large or too small for a UInt32.");
        return value.intValue();
    }

    public static long toUInt32(Long value)
    {
    	if (value < 0L || value > 0xFFFFFFFFL)
    		throw new InvalidStreamPositionException("Value was either too large or too small for a UInt32.");
        return value.longValue();
    }

    public static long toUInt32(Float value)
    {
        return toUInt32((double)value.floatValue());
    }

    // Rounds half to even; NaN and out-of-range values throw.
    public static long toUInt32(Double value)
    {
    	// The negated comparisons reject every value outside -0.5 inclusive to 4294967295.5
    	// exclusive; -0.5 itself is admitted because it rounds half to even to 0.
    	if(!(value >= -0.5D) || !(value < 4294967295.5D))
            throw new InvalidStreamPositionException("Value was either too large or too small for a UInt32.");
    	// longValue truncates toward zero, so every admitted value gives 0..4294967295 here; -0.3
    	// gives 0.
    	long i = value.longValue();
        // The mask leaves i unchanged for 0..4294967295, so removed is the fraction: -0.5 stays 0,
        // 2.5 stays 2, 3.5 becomes 4, and 4294967295.4 stays 4294967295, so the increment never
        // passes 4294967295.
        double removed = value - (i & 0xffffffffL);
        if(removed > 0.5D || removed == 0.5D && (i & 1L) != 0L)
            i++;
        return i;
    }

    public static long toUInt32(Object value)
    {
        return toUInt32(value, Locale2.current());
    }

    /**
     * Null gives 0. Byte is read as unsigned, Character is taken as is, negatives throw, Long must
     * be at most 0xFFFFFFFF, and floating and Decimal input round half to even.
     */
    public static long toUInt32(Object value, FormatProvider provider)
    {
        if(value == null)
            return 0L;
        switch(typeCodeOf(value))
        {
        case BooleanClass:
            return toUInt32((Boolean)value);

        case CharClass:
            return toUInt32((Character)value);

        case ByteClass:
            return toUInt32((Byte)value);

        case ShortClass:
            return toUInt32((Short)value);

        case IntClass:
            return toUInt32((Integer)value);

        case LongClass:
            return toUInt32((Long)value);

        case FloatClass:
            return toUInt32((Float)value);

        case DoubleClass:
            return toUInt32((Double)value);

        case DecimalClass:
            return toUInt32((Decimal)value);

        case DateTimeClass:
            return castToUInt32((DateTime)value);

        case StringClass:
            return parseUInt32((String)value, provider);
        }
        return ((ConvertibleValue)value).toUInt32(provider);
    }

    /**
     * A null string gives 0; other text goes to UnsignedHelper.parseUInt64With with style 7, and
     * its long result is returned as is.
     */
    public static long parseUInt32(String s, FormatProvider provider)
    {
        if(s == null)
            return 0L;
        else
            return UnsignedHelper.parseUInt64With(s, 7, provider);
    }

    public static float toSingle(Boolean value)
    {
        return value.booleanValue() ? 1.0F : 0.0F;
    }

    public static float castToSingle(DateTime value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Single'.");
    }

    public static float toSingle(Decimal value)
    {
        return Decimal.toSingle(value);
    }

    public static float toSingle(Byte value)
    {
        return value.byteValue() & 0xff;
    }

    public static float toSingle(Short value)
    {
        return value.shortValue();
    }

    public static float toSingle(Integer value)
    {
        return value.intValue();
    }

    public static float toSingle(Long value)
    {
        // Long to float keeps 24 bits of precision, so large longs come back rounded; 16777217
        // becomes 16777216.
        return value.longValue();
    }

    public static float toSingle(Float value)
    {
        return value.floatValue();
    }

    public static float toSingle(Double value)
    {
        // Narrowing: magnitudes beyond Float.MAX_VALUE become infinity, and very small values
        // become zero or subnormal.
        return value.floatValue();
    }

    public static float toSingle(Object value)
    {
        return toSingle(value, Locale2.current());
    }

    /**
     * Null gives 0.0F. Character and DateTime throw InvalidCastException, numeric input widens or
     * narrows with no range check, and a String goes to parseSingle.
     */
    public static float toSingle(Object value, FormatProvider provider)
    {
        if(null == value)
            return 0.0F;
        switch(typeCodeOf(value))
        {
        case BooleanClass:
            return toSingle((Boolean)value);

        case CharClass:
            return castToSingle((Character)value);

        case ByteClass:
            return toSingle((Byte)value);

        case ShortClass:
            return toSingle((Short)value);

        case IntClass:
            return toSingle((Integer)value);

        case LongClass:
            return toSingle((Long)value);

        case FloatClass:
            return toSingle((Float)value);

        case DoubleClass:
            return toSingle((Double)value);

        case DecimalClass:
            return toSingle((Decimal)value);

        case DateTimeClass:
            return castToSingle((DateTime)value);

        case StringClass:
            return parseSingle((String)value, provider);
        }
        return ((ConvertibleValue)value).toSingle(provider);
    }

    public static float castToSingle(Character value)
    {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Single'.");
    }

    public static float parseSingle(String s)
    {
        return parseSingle(s, Locale2.current());
    }

    /**
     * A null string gives 0.0F; other text goes to FloatOps.parseFloat with style 231 and the
     * provider, the same style value parseDouble passes.
     */
    public static float parseSingle(String s, FormatProvider provider)
    {
        if(s == null)
            return 0.0F;
        else
            return FloatOps.parseFloat(s, 231, provider);
    }

    public static double toDouble(Boolean value)
    {
        return (double)(value.booleanValue() ? 1 : 0);
    }

    public static double castToDouble(DateTime value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Double'.");
    }

    public static double toDouble(Decimal value)
    {
        return Decimal.toDouble(value);
    }

    public static double toDouble(Byte value)
    {
        return value.byteValue() & 0xff;
    }

    public static double castToDouble(Character value)
    {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Double'.");
    }

    public static double toDouble(Short value)
    {
        return value.shortValue();
    }

    public static double toDouble(Integer value)
    {
        return value.intValue();
    }

    public static double toDouble(Long value)
    {
        // Longs above 2^53 in magnitude are rounded to the nearest representable double.
        return value.longValue();
    }

    public static double toDouble(Float value)
    {
        return value.floatValue();
    }

    public static double toDouble(Double value)
    {
        return value.doubleValue();
    }

    public static double toDouble(Object value)
    {
        return toDouble(value, Locale2.current());
    }

    /**
     * Null gives 0.0D. Character and DateTime throw InvalidCastException, numeric input widens
     * with no range check, and a String goes to parseDouble with the provider.
     */
    public static double toDouble(Object value, FormatProvider provider)
    {
        if(value == null)
            return 0.0D;
        switch(typeCodeOf(value))
        {
        case BooleanClass:
            return toDouble((Boolean)value);

        case CharClass:
            return castToDouble((Character)value);

        case ByteClass:
            return toDouble((Byte)value);

        case ShortClass:
            return toDouble((Short)value);

        case IntClass:
            return toDouble((Integer)value);

        case LongClass:
            return toDouble((Long)value);

        case FloatClass:
            return toDouble((Float)value);

        case DoubleClass:
            return toDouble((Double)value);

        case DecimalClass:
            return toDouble((Decimal)value);

        case DateTimeClass:
            return castToDouble((DateTime)value);

        case StringClass:
            return parseDouble((String)value, provider);
        }
        return ((ConvertibleValue)value).toDouble(provider);
    }

    /**
     * The one-argument form calls DoubleUtil.parse with the current Locale2, a different helper
     * from the DoubleUtil.parseAt call with style 231 that the provider overload uses.
     */
    public static double parseDouble(String value)
    {
        if(value == null)
            return 0.0D;
        else
            return DoubleUtil.parse(value, Locale2.current());
    }

    public static double parseDouble(String value, FormatProvider provider)
    {
        if(value == null)
            return 0.0D;
        else
            return DoubleUtil.parseAt(value, 231, provider);
    }

    /**
     * Null input gives null unless the target reports isSystemType, in which case it throws, and a
     * null target throws. Otherwise the target is compared with typeFromCode results in ascending
     * code order, and the first match picks the dispatcher.
     */
    private static Object convertTo(Object value, TypeInfo conversionType, FormatProvider provider, boolean isTypeBuiltInConvertible)
    {
        if(value == null)
        {
            if(conversionType != null && conversionType.isSystemType())
                throw new InvalidCastException("Null object can not be converted to a value type.");
            else
                return null;
        }
        if(conversionType == null)
            throw new InvalidCastException("Cannot cast to destination type.");
        // Type identity is tested with ==, so this and every comparison below rely on
        // ValueConverter.typeOf giving back the same TypeInfo instance each time for a class.
        if(ValueConverter.typeOf(value.getClass()) == conversionType)
            return value;
        // An Object target accepts any value as it is.
        if(conversionType == typeFromCode(1))
            return value;
        if(conversionType == typeFromCode(2))
            throw new InvalidCastException("Cannot cast to DBNull, it's not IConvertible");
        if(conversionType == typeFromCode(3))
            return toBoolean(value, provider);
        if(conversionType == typeFromCode(4))
            return toChar(value, provider);
        // Codes 5 and 6 both map to Byte, so a Byte target stops at this check and uses the
        // -128..127 rules of toByte(Object, FormatProvider); by the same first-match rule, Short,
        // Integer and Long targets go to toInt16, toInt32 and toInt64.
        if(conversionType == typeFromCode(5))
            return toByte(value, provider);
        if(conversionType == typeFromCode(6))
            return toByte2(value, provider);
        if(conversionType == typeFromCode(7))
            return toInt16(value, provider);
        if(conversionType == typeFromCode(8))
            return toUInt16(value, provider);
        if(conversionType == typeFromCode(9))
            return toInt32(value, provider);
        if(conversionType == typeFromCode(10))
            return toUInt32(value, provider);
        if(conversionType == typeFromCode(11))
            return toInt64(value, provider);
        if(conversionType == typeFromCode(12))
            return toUInt64(value, provider);
        if(conversionType == typeFromCode(13))
            return toSingle(value, provider);
        if(conversionType == typeFromCode(14))
            return toDouble(value, provider);
        if(conversionType == typeFromCode(15))
            return toDecimal(value, provider);
        if(conversionType == typeFromCode(16))
            return toDateTime(value, provider);
        // A String target is formatted through toString(Object, FormatProvider); a target matched
        // by none of these checks gets the value back unchanged.
        if(conversionType == typeFromCode(18))
            return toString(value, provider);
        else
            return value;
    }

    /**
     * A non-null value with a null type throws, while a null value with a null type reaches
     * convertTo and comes back as null.
     */
    public static Object convertType(Object value, TypeInfo type)
    {
        if(value != null && type == null)
            throw new NullArgumentException("conversionType");
        Locale2 current = Locale2.current();
        FormatProvider provider;
        // The DateTime target gets the current locale's date-time format as provider; every other
        // target, String included, gets its number format.
        if (type == ValueConverter.typeOf(DateTime.class))
        {
            provider = current.getDateTimeFormat();
        }
        else
        {
            provider = current.getNumberFormat();
        }
        return convertTo(value, type, provider, true);
    }

    // Matches the exact runtime class; anything else counts as ObjectClass.
    private static TypeCode typeCodeOf(Object o)
    {
        for(TypeCode returnType : TypeCode.copyValues())
        {
            // Uses equals on Class, not instanceof, so a subclass is not matched; o must be
            // non-null, and each dispatcher checks that before calling.
            if(returnType.runtimeType.equals(o.getClass()))
                return returnType;
        }

        // No dispatcher switch has an ObjectClass case, so this result leads to the
        // ConvertibleValue cast or, in toString, to the coerce branch.
        return TypeCode.ObjectClass;
    }

    /**
     * Maps the numeric codes that convertTo tests to TypeInfo values; 0 and 17 give null, and any
     * code not listed throws ArgumentException. The pairs 5/6, 7/8, 9/10 and 11/12 each share one
     * Java class.
     */
    private static TypeInfo typeFromCode(int code)
    {
        switch(code)
        {
        case 0:
        case 17:
            return null;

        case 1:
            return ValueConverter.typeOf(Object.class);

        case 2:
            return ValueConverter.typeOf(InstanceHolder.class);

        case 3:
            return ValueConverter.typeOf(Boolean.class);

        case 4:
            return ValueConverter.typeOf(CharHelper2.class);

        case 5:
        case 6:
            return ValueConverter.typeOf(Byte.class);

        case 7:
        case 8:
            return ValueConverter.typeOf(Short.class);

        case 9:
        case 10:
            return ValueConverter.typeOf(Integer.class);

        case 11:
        case 12:
            return ValueConverter.typeOf(Long.class);

        case 13:
            return ValueConverter.typeOf(Float.class);

        case 14:
            return ValueConverter.typeOf(Double.class);

        case 15:
            return ValueConverter.typeOf(Decimal.class);

        case 16:
            return ValueConverter.typeOf(DateTime.class);

        case 18:
            return ValueConverter.typeOf(String.class);
        }
        throw new ArgumentException("typeCode");
    }

    public static byte toByte(Object value)
    {
        // The one-argument form uses toByte2, so it applies the 0..255 rules, unlike
        // toByte(Object, FormatProvider), which applies -128..127.
        return toByte2(value, Locale2.current());
    }

    public static byte toByte(Boolean value)
    {
        return (byte)(value.booleanValue() ? 1 : 0);
    }

    public static byte toByte(Byte value)
    {
        return value.byteValue();
    }

    public static byte toByte(Character value)
    {
    	// Chars 128..255 pass and are stored as negative bytes; char 200 becomes byte -56.
    	if (value > 255)
    		throw new InvalidStreamPositionException("Value was either too large or too small for an unsigned byte.");
        return (byte)value.charValue();
    }

    public static byte toByte(Short value)
    {
    	if (value < 0 || value > 255)
    		throw new InvalidStreamPositionException("Value was either too large or too small for an unsigned byte.");
        return (byte)value.shortValue();
    }

    public static byte toByte(Integer value)
    {
    	if (value < 0 || value > 255)
    		throw new InvalidStreamPositionException("Value was either too large or too small for an unsigned byte.");
        return value.byteValue();
    }

    public static byte toByte(Long value)
    {
    	if (value < 0L || value > 255L)
    		throw new InvalidStreamPositionException("Value was either too large or too small for an unsigned byte.");
        // The mask keeps the low eight bits, which after the range check is the same as a plain
        // cast.
        return (byte)(value & 255);
    }

    public static byte toByte(Float value)
    {
        return toByte((double)value.floatValue());
    }

    public static byte toByte(Double value)
    {
        // Rounds half to even first, so 255.4 gives 255, 254.5 gives 254, and 255.5 rounds to 256
        // and throws.
        return toUnsignedByte(toInt32(value));
    }

    public static byte toByte(Decimal value)
    {
        return toUnsignedByte(toInt32(value));
    }

    public static byte castToByte(DateTime value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Byte'.");
    }

    /**
     * Null gives 0. Numeric input must land in 0..255 and comes back in a Java byte, so 200
     * returns as -56; a String goes to parseByte2 and any other class to ConvertibleValue.toSByte.
     */
    public static byte toByte2(Object value, FormatProvider provider)
    {
        if(value == null)
            return 0;
        switch(typeCodeOf(value))
        {
        case BooleanClass:
            return toByte((Boolean)value);

        case CharClass:
            return toByte((Character)value);

        case ByteClass:
            return toByte((Byte)value);

        case ShortClass:
            return toByte((Short)value);

        case IntClass:
            return toByte((Integer)value);

        case LongClass:
            return toByte((Long)value);

        case FloatClass:
            return toByte((Float)value);

        case DoubleClass:
            return toByte((Double)value);

        case DecimalClass:
            return toByte((Decimal)value);

        case DateTimeClass:
            return castToByte((DateTime)value);

        case StringClass:
            return parseByte2((String)value, provider);
        }
        return ((ConvertibleValue)value).toSByte(provider);
    }

    /**
     * A null string gives 0, unlike parseByte(String, FormatProvider), which throws; other text
     * goes to ByteHelper.parseByte with the provider.
     */
    public static byte parseByte2(String s, FormatProvider provider)
    {
        if(s == null)
            return 0;
        else
            return ByteHelper.parseByte(s, provider);
    }

    /**
     * Routes through parseByte2 with the current Locale2, so null gives 0 here as well.
     */
    public static byte parseByte(String s)
    {
        return parseByte2(s, Locale2.current());
    }

    /**
     * Uses the same base handling as parseInt32(String, int), except that hexadecimal text also
     * goes through Integer.parseInt, and the parsed int must then be 0..255. "0xFF" in base 16
     * parses to 255 and returns byte -1, while "100000000" in base 2 is 256 and throws.
     */
    public static byte parseByte(String s, int flag)
    {
        if(s == null)
            return 0;
        String[] value = new String[] { s };
        validateBase(value, flag);
        s = value[0];
        int result;
        try
        {
            result = parseWithBase(s, flag);
        }
        catch(NumberFormatException ex)
        {
            throw new FormatException(ex.getMessage());
        }
        if(result < 0 || result > 255)
            throw new InvalidStreamPositionException("Value was either too large or too small for an unsigned byte.");
        else
            return (byte)result;
    }

    /**
     * Values 128..255 come back as negative bytes: 255 becomes -1.
     */
    public static byte toUnsignedByte(int value)
    {
    	if(value >= 0 && value <= 255)
            return (byte)value;
    	throw new InvalidStreamPositionException("Value was either too large or too small for an unsigned byte.");
    }

    public static byte toUnsignedByte(long value)
    {
    	if(value >= 0L && value <= 255L)
            return (byte)(value & 255L);
    	throw new InvalidStreamPositionException("Value was either too large or too small for an unsigned byte.");
    }

    // Checks the base and strips a leading "+" or "0x" for hexadecimal input; value[0] is updated in place.
    private static void validateBase(String[] value, int base)
    {
        // The base is checked before the text, so an invalid base throws ArgumentException even
        // for an empty string.
        if(base != 2 && base != 8 && base != 10 && base != 16)
            throw new ArgumentException("Invalid Base.");

        // Only the empty string is rejected here; blank or otherwise malformed text reaches the
        // parser, and a leading '-' is allowed only in base 10.
        if (value[0].equals(""))
        	throw new ArgumentOutOfRangeException("value");
        else if (base != 10)
            if(value[0].startsWith("-"))
                throw new ArgumentException("value");
        // For base 16 a leading '+' is stripped before the '0x' or '0X' prefix, so "+0x1A" becomes
        // "1A".
        if(base == 16)
        {
            if(value[0].startsWith("+"))
            	value[0] = value[0].substring(1);
            if(value[0].startsWith("0X") || value[0].startsWith("0x"))
            	value[0] = value[0].substring(2);
        }
    }

    private static int parseWithBase(String what, int base)
    {
        // Strips one leading '+' before Integer.parseInt; in bases 2, 8 and 10 the '+' is still
        // present when the text gets here, because validateBase strips it only for base 16. Any
        // NumberFormatException is left to the caller.
        if(what.startsWith("+"))
            what = what.substring(1);
        return Integer.parseInt(what, base);
    }

    /**
     * Treats a null result from Base64Codec.decode as invalid input and reports it as
     * FormatException.
     */
    public static byte[] base64(String str)
        throws FormatException
    {
        byte raw[] = Base64Codec.decode(str);
        if(raw == null)
            throw new FormatException("The string contains invalid characters");
        else
            return raw;
    }

    // Encodes to Base64 characters with '=' padding.
    public static byte[] encodeBase64Bytes(byte bytes[], int offset, int length)
    {
        // quotient counts the whole 3-byte groups and remainder the 0, 1 or 2 bytes left over;
        // length 5 gives one group with 2 bytes left.
        int quotient = length / 3;
        int remainder = length % 3;
        // The output has four bytes per started group: length 5 gives ((5 + 2) / 3) * 4 = 8,
        // length 3 gives 4, and length 0 gives an empty array.
        byte result[] = new byte[length != 0 ? ((length + 2) / 3) * 4 : 0];
        // Reads only bytes[offset] through bytes[offset + length - 1]; the range is not checked
        // here, and toBase64String validates it before calling.
        int inCursor = offset;
        int outCursor = 0;
        for(int i = 0; i < quotient; i++)
        {
            // Masking with 0xff turns the signed byte into 0..255 so the shifts below never
            // sign-extend into a negative index; byte -1 becomes 255.
            int byte0 = bytes[inCursor++] & 0xff;
            int byte1 = bytes[inCursor++] & 0xff;
            int byte2 = bytes[inCursor++] & 0xff;
            // The 24 bits of the group become four 6-bit indexes: bytes 77, 97, 110 give 77 >> 2 =
            // 19, (77 << 4 & 0x30) | 97 >> 4 = 16 | 6 = 22, (97 << 2 & 0x3c) | 110 >> 6 = 4 | 1 =
            // 5, and 110 & 0x3f = 46.
            result[outCursor++] = base64Chars[byte0 >> 2];
            result[outCursor++] = base64Chars[byte0 << 4 & 0x30 | byte1 >> 4];
            result[outCursor++] = base64Chars[byte1 << 2 & 0x3c | byte2 >> 6];
            result[outCursor++] = base64Chars[byte2 & 0x3f];
        }

        switch(remainder)
        {
        case 1:
        {
            // One byte left: its 8 bits fill one full index and the top of a second index whose
            // low four bits are zero, and two padding bytes (61) complete the 4-byte block.
            int byte0 = bytes[inCursor] & 0xff;
            result[outCursor++] = base64Chars[byte0 >> 2];
            result[outCursor++] = base64Chars[byte0 << 4 & 0x30];
            result[outCursor++] = 61;
            result[outCursor++] = 61;
            break;
        }

        case 2:
        {
            // Two bytes left: their 16 bits give two full indexes and a third whose low two bits
            // are zero, followed by one padding byte.
            int byte0 = bytes[inCursor++] & 0xff;
            int byte1 = bytes[inCursor] & 0xff;
            result[outCursor++] = base64Chars[byte0 >> 2];
            result[outCursor++] = base64Chars[byte0 << 4 & 0x30 | byte1 >> 4];
            result[outCursor++] = base64Chars[byte1 << 2 & 0x3c];
            result[outCursor++] = 61;
            break;
        }
        }
        return result;
    }

    /**
     * Null throws NullArgumentException; otherwise the whole array is encoded.
     */
    public static String toBase64String(byte inArray[])
    {
    	if (inArray == null)
    		throw new NullArgumentException("inArray");
    	else return toBase64String(inArray, 0, inArray.length);
    }

    public static String toBase64String(byte bytes[], int offset, int length)
    {
        if(bytes == null)
            throw new NullArgumentException("inArray");
        if(offset < 0 || length < 0)
            throw new ArgumentOutOfRangeException("offset < 0 || length < 0");
        // Written as offset > bytes.length - length rather than offset + length > bytes.length so
        // that a large offset plus length cannot overflow int and pass the check; offset 2 with
        // length 4 on a 5-byte array fails because 2 > 1.
        if(offset > bytes.length - length)
            throw new ArgumentOutOfRangeException("offset + length > array.Length");
        byte out[] = encodeBase64Bytes(bytes, offset, length);
        // The encoded bytes, taken from base64Chars plus the padding byte, are turned into the
        // returned String by Encoding.getDefault().
        return Encoding.getDefault().getString(out);
    }

    /**
     * The UInt16 overloads return int so 0..65535 fits without a sign.
     */
    public static int toUInt16(Boolean value)
    {
        return value.booleanValue() ? 1 : 0;
    }

    public static int castToUInt16(DateTime value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt16'.");
    }

    public static int toUInt16(Decimal value)
    {
        return toUInt16(toInt32(value));
    }

    public static int toUInt16(Byte value)
    {
        return value.byteValue() & 0xff;
    }

    /**
     * Null gives 0. Byte is read as unsigned, Character gives its code 0..65535, other integral
     * input must be 0..65535, floating and Decimal input round half to even, and a String goes to
     * parseUInt16.
     */
    public static int toUInt16(Object value, FormatProvider provider)
    {
        if(value == null)
            return 0;
        switch(typeCodeOf(value))
        {
        case BooleanClass:
            return toUInt16((Boolean)value);

        case CharClass:
            return toUInt16((Character)value);

        case ByteClass:
            return toUInt16((Byte)value);

        case ShortClass:
            return toUInt16((Short)value);

        case IntClass:
            return toUInt16((Integer)value);

        case LongClass:
            return toUInt16((Long)value);

        case FloatClass:
            return toUInt16((Float)value);

        case DoubleClass:
            return toUInt16((Double)value);

        case DecimalClass:
            return toUInt16((Decimal)value);

        case DateTimeClass:
            return castToUInt16((DateTime)value);

        case StringClass:
            return parseUInt16((String)value, provider);
        }
        return ((ConvertibleValue)value).toUInt16(provider);
    }

    /**
     * A null string gives 0; other text goes to CharHelper.parseChar with style 7 and the
     * provider.
     */
    public static int parseUInt16(String s, FormatProvider provider)
    {
        if(s == null)
            return 0;
        else
            return CharHelper.parseChar(s, 7, provider);
    }

    public static int toUInt16(Short value)
    {
    	if (value < 0)
    		throw new InvalidStreamPositionException("Value was either too large or too small for a UInt16.");
        // After the negative check the short is 0..32767, well inside the UInt16 range.
        return value.shortValue();
    }

    public static int toUInt16(Character value)
    {
        return value.charValue();
    }

    public static int toUInt16(Long value)
    {
    	if (value < 0 || value > 65535)
    		throw new InvalidStreamPositionException("Value was either too large or too small for a UInt16.");
        return value.intValue();
    }

    public static int toUInt16(Integer value)
    {
    	if (value < 0 || value > 65535)
    		throw new InvalidStreamPositionException("Value was either too large or too small for a UInt16.");
        return value;
    }

    public static int toUInt16(Float value)
    {
        return toUInt16((double)value.floatValue());
    }

    public static int toUInt16(Double value)
    {
        // Rounds half to even first, so 65534.5 gives 65534, while 65535.5 becomes 65536 and
        // throws.
        return toUInt16(toInt32(value));
    }

    /**
     * Fills base64Chars with the 64 entries that encodeBase64Bytes indexes by a 6-bit value from 0
     * to 63; it runs once, when the class is initialized.
     */
    static 
    {
        base64Chars = new byte[] {
            65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 
            75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 
            85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 
            101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 
            111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 
            121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 
            56, 57, 43, 47
        };
    }

    /**
     * Pairs each handled class with its runtime Class; typeCodeOf scans the constants in
     * declaration order, with ObjectClass last.
     */
    static enum TypeCode
    {
        BooleanClass(Boolean.class), CharClass(Character.class), ByteClass(Byte.class), ShortClass(Short.class), IntClass(Integer.class), LongClass(Long.class), FloatClass(Float.class), DoubleClass(Double.class), DecimalClass(Decimal.class), StringClass(String.class), DateTimeClass(DateTime.class), ObjectClass(Object.class);
        
        private final Class<?> runtimeType;

        private TypeCode(Class<?> runtimeType)
        {
            this.runtimeType = runtimeType;
        }

        
        public static TypeCode[] copyValues()
        {
            return values().clone();
        }
    }


    // The names other callers use for the conversions above.

    public static int toInt32Flag(boolean value)
    {
        // Boxes the primitive so the Boolean overload gives 1 for true and 0 for false.
        return toInt32(Boolean.valueOf(value));
    }

    public static boolean asBoolean(boolean value)
    {
        return value;
    }

    public static int toInt32FromFloat(float value)
    {
        // Boxed to Float, then widened to double and rounded half to even by toInt32(Double); 2.5F
        // gives 2.
        return toInt32(Float.valueOf(value));
    }

    public static int toInt32FromDouble(Double value)
    {
        return toInt32(value);
    }

    /**
     * Passes the Locale2 as the FormatProvider to parseSingle, so a null string still gives 0.0F.
     */
    public static float parseFloat(String s, Locale2 locale)
    {
        return parseSingle(s, locale);
    }

    /**
     * Passes the Locale2 as the FormatProvider to the Single dispatcher.
     */
    public static float toFloat(Object value, Locale2 locale)
    {
        return toSingle(value, locale);
    }

    public static int parseInt(String s)
    {
        return parseInt32(s);
    }

    public static double toNumber(Object value)
    {
        return toDouble(value);
    }

    /**
     * Uses the current Locale2 through toInt64(Object); a null object gives 0.
     */
    public static long toLong(Object value)
    {
        return toInt64(value);
    }

    /**
     * Same as base64: text that the decoder rejects throws FormatException.
     */
    public static byte[] fromBase64(String s)
    {
        return base64(s);
    }
}
