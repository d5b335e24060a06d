/*
 * Converts boxed primitives, strings, Decimal and DateTime values into char, double, Decimal,
 * text, boolean, byte, long, int, short and float, and encodes byte ranges as base-64 text. Each
 * to...(Object, provider) dispatcher returns a zero-like default for null, finds a TypeCode from
 * the runtime class with getTypeCode, and forwards to the typed overload. A class missing from
 * TypeCode is cast to PrimitiveReader and read through it. Typed overloads convert with range
 * checks that throw OverflowException, or throw InvalidCastException where no conversion exists.
 * Radix parsing runs validateBase before parseWithBase, and toBase64String checks its range before
 * calling encodeBase64.
 */
package app.convert;
import a.a.a.x5.b.a.array.DateTime;
import app.calendar.format.CultureInfo;

import encoding.unicode.TextEncoding;
import a.a.a.x5.b.a.array.Base64Codec;

public class Converter
{
	// Base64 alphabet
	public static byte base64Alphabet[] =
		{
			'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z',
			'a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p','q','r','s','t','u','v','w','x','y','z',
			'0','1','2','3','4','5','6','7','8','9','+','/'
		};

	public static DateTime toDateTime(String value)
	{
		// A null string does not fail; it yields the DateTime built from 0L.
		if (value == null)
		{
			return new DateTime(0L);
		}
		// Parsing always uses the current culture from Locale2; no provider can be passed here.
		return DateTime.parse(value, a.a.a.x5.b.a.calendar.Locale2.getCurrentCulture());
	}

	public static char toChar(DateTime value)
	{
		// There is no DateTime-to-char conversion, so this overload always throws; the
		// dispatcher's DateTime branch ends here too.
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Char'.");
	}

	public static char toChar(Object value, ValueProvider2 provider)
	{
		// Null becomes '\0' instead of throwing, unlike toChar(String), which throws
		// ArgumentNullException.
		if (value == null)
		{
			return '\0';
		}

		// The Boolean, Float, Double, Decimal and DateTime branches all reach overloads that throw
		// InvalidCastException.
		switch (getTypeCode(value))
		{
		case BooleanClass:
			return toChar((Boolean) value);
		case CharClass:
			return toChar((Character) value);
		case ByteClass:
			return toChar((Byte) value);
		case ShortClass:
			return toChar((Short) value);
		case IntClass:
			return toChar((Integer) value);
		case LongClass:
			return toChar((Long) value);
		case FloatClass:
			return toChar((Float) value);
		case DoubleClass:
			return toChar((Double) value);
		case DecimalClass:
			return toChar((Decimal) value);
		case DateTimeClass:
			return toChar((DateTime) value);
		case StringClass:
			return toChar((String) value,provider);
		default:
			// Any other class must implement PrimitiveReader, or the cast throws
			// ClassCastException.
			return ((PrimitiveReader) value).readChar(provider);
		}
	}

	public static char toChar(Byte value)
	{
		return (char)(value & 0xFF);
	}

	public static char toChar(Short value)
	{
		// Only the sign needs checking, because the largest short, 32767, already fits in a char.
		if (value < (short)0)
		{
			throw new OverflowException("Value was either too large or too small for a character.");
		}
		return (char)value.shortValue();
	}

	public static char toChar(Integer value)
	{
		if (value < 0 || value > 65535)
		{
			throw new OverflowException("Value was either too large or too small for a character.");
		}
		return (char)value.intValue();
	}

	public static char toChar(Long value)
	{
		// The same char range as the Integer overload, applied before the long is narrowed.
		if (value < (long)0 || value > (long)65535)
		{
			throw new OverflowException("Value was either too large or too small for a character.");
		}
		return (char)value.longValue();
	}

	public static char toChar(Float value)
	{
		throw new InvalidCastException("Invalid cast from 'Float' to 'Char'.");
	}

	public static char toChar(Double value)
	{
		throw new InvalidCastException("Invalid cast from 'Double' to 'Char'.");
	}

	public static char toChar(Character value)
	{
		return (char)value;
	}

	public static char toChar(Boolean value)
	{
		throw new InvalidCastException("Invalid cast from 'Boolean' to 'Char'.");
	}

	public static char toChar(Decimal value)
	{
		throw new InvalidCastException("Invalid cast from 'Decimal' to 'Char'.");
	}

	public static char toChar(String value)
	{
		// Null and wrong-length input throw here, while toChar(Object, provider) returns '\0' for
		// null.
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}

		// Both "" and "ab" fail this check; only a single UTF-16 unit passes.
		if (value.length() != 1)
		{
			throw new FormatException();
		}

		return value.charAt(0);
	}

	public static char toChar(String value, ValueProvider2 provider)
	{
		// The provider takes no part in the result; the rules match the one-argument overload, but
		// the FormatException carries a message.
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}

		if (value.length() != 1)
		{
			throw new FormatException("String must be exactly one character long.");
		}

		return value.charAt(0);
	}

	public static double toDouble(DateTime value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Double'.");
	}

	public static double toDouble(Decimal value)
	{
		return Decimal.asDouble(value);
	}

	public static double toDouble(Boolean value)
	{
		// true gives 1.0 and false gives 0.0.
		return (double)(value?1:0);
	}

	public static double toDouble(Byte value)
	{
		// Read unsigned: (byte)-56 gives 200.0.
		return value & 0xFF;
	}

	public static double toDouble(Character value)
	{
		throw new InvalidCastException("Invalid cast from 'Character' to 'Double'.");
	}

	public static double toDouble(Double value)
	{
		return value;
	}

	public static double toDouble(Float value)
	{
		return value.floatValue();
	}

	public static double toDouble(Integer value)
	{
		return value.intValue();
	}

	public static double toDouble(Long value)
	{
		return value.longValue();
	}

	public static double toDouble(Object value)
	{
		// Uses the current culture as the provider.
		return toDouble(value, CultureInfo.getCurrentCulture());
	}

	public static double toDouble(Object value, ValueProvider2 provider)
	{
		// Null gives 0.0; Character and DateTime input reach overloads that throw.
		if (value == null)
		{
			return 0.0;
		}

		switch (getTypeCode(value))
		{
		case BooleanClass:
			return toDouble((Boolean) value);
		case CharClass:
			return toDouble((Character) value);
		case ByteClass:
			return toDouble((Byte) value);
		case ShortClass:
			return toDouble((Short) value);
		case IntClass:
			return toDouble((Integer) value);
		case LongClass:
			return toDouble((Long) value);
		case FloatClass:
			return toDouble((Float) value);
		case DoubleClass:
			return toDouble((Double) value);
		case DecimalClass:
			return toDouble((Decimal) value);
		case DateTimeClass:
			return toDouble((DateTime) value);
		case StringClass:
			return toDouble((String) value, provider);
		default:
			// Non-listed classes supply their own double through PrimitiveReader.
			return ((PrimitiveReader) value).readDouble(provider);
		}
	}

	public static double toDouble(Short value)
	{
		return value.shortValue();
	}

	public static double toDouble(String value)
	{
		// Null gives 0.0 instead of an exception.
		if (value == null)
		{
			return 0.0;
		}

		return DoubleUtils.parse(value, CultureInfo.getCurrentCulture());
	}

	public static double toDouble(String value, ValueProvider2 provider)
	{
		if (value == null)
		{
			return 0.0;
		}

		// Unlike the one-argument overload, parsing goes through DoubleUtils.parseAt with the
		// caller's provider and a fixed style argument.
		return DoubleUtils.parseAt(value, 231, provider);
	}

	public static Decimal toDecimal(DateTime value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Decimal'.");
	}

	public static Decimal toDecimal(Decimal value)
	{
		return value;
	}

	public static Decimal toDecimal(Boolean value)
	{
		// true gives Decimal 1 and false gives Decimal 0.
		return Decimal.fromInt(value ? 1 : 0);
	}

	public static Decimal toDecimal(Byte value)
	{
		return Decimal.fromByte(value);
	}

	public static Decimal toDecimal(Character value)
	{
		throw new InvalidCastException("Invalid cast from 'Character' to 'Decimal'.");
	}

	public static Decimal toDecimal(Double value)
	{
		return Decimal.fromDouble(value);
	}

	public static Decimal toDecimal(Float value)
	{
		return Decimal.fromFloat(value);
	}

	public static Decimal toDecimal(Integer value)
	{
		return Decimal.fromInt(value);
	}

	public static Decimal toDecimal(Long value)
	{
		return Decimal.fromLong(value);
	}

	public static Decimal toDecimal(Object value)
	{
		// Null returns Decimal.Zero directly; any other value is dispatched with the current
		// culture.
		if (value != null)
		{
			return toDecimal(value, CultureInfo.getCurrentCulture());
		}

		return Decimal.Zero;
	}

	public static Decimal toDecimal(Object value, ValueProvider2 provider)
	{
		if (value == null)
		{
			return Decimal.Zero;
		}

		switch (getTypeCode(value))
		{
		case BooleanClass:
			return toDecimal((Boolean) value);
		case CharClass:
			return toDecimal((Character) value);
		case ByteClass:
			return toDecimal((Byte) value);
		case ShortClass:
			return toDecimal((Short) value);
		case IntClass:
			return toDecimal((Integer) value);
		case LongClass:
			return toDecimal((Long) value);
		case FloatClass:
			return toDecimal((Float) value);
		case DoubleClass:
			return toDecimal((Double) value);
		case DecimalClass:
			return toDecimal((Decimal) value);
		case DateTimeClass:
			return toDecimal((DateTime) value);
		case StringClass:
			return toDecimal((String) value, provider);
		default:
			// readValue is the PrimitiveReader method that supplies a Decimal.
			return ((PrimitiveReader) value).readValue(provider);
		}
	}

	public static Decimal toDecimal(Short value)
	{
		return Decimal.fromShort(value);
	}

	public static Decimal toDecimal(String value, ValueProvider2 provider)
	{
		// Null gives Decimal.Zero; any other string goes to Decimal.parseWithStyles with the
		// provider.
		if (value == null)
		{
			return Decimal.Zero;
		}

		return Decimal.parseWithStyles(value, 111, provider);
	}

	public static String toText(DateTime value)
	{
		return toText(value, CultureInfo.getCurrentCulture());
	}

	public static String toText(DateTime dateTime, ValueProvider2 provider)
	{
		// Only a CultureInfo provider is honoured, through a Locale2 built from its name; any
		// other provider falls back to the current Locale2 culture.
		return dateTime.convert(null, provider instanceof CultureInfo ? new a.a.a.x5.b.a.calendar.Locale2(((CultureInfo) provider).getName()) : a.a.a.x5.b.a.calendar.Locale2.getCurrentCulture());
	}

	/** The number as invariant decimal text (the provider gives no other digits). */
	public static String toText(long value, ValueProvider2 provider)
	{
		// The provider is ignored; -42 gives "-42".
		return Long.toString(value);
	}

	public static String toText(Double value)
	{
		// Formats with the current culture as the provider.
		return toText(value, CultureInfo.getCurrentCulture());
	}

	public static String toText(Double value, ValueProvider2 provider)
	{
		return DoubleUtils.formatNumber(value, provider);
	}

	// Keeps int arguments on the Integer form rather than widening them to long.
	public static String toText(int value, ValueProvider2 provider)
	{
		return toText(Integer.valueOf(value), provider);
	}

	public static String toText(Integer value, ValueProvider2 provider)
	{
		// Formatting is left to IntegerOps.formatIntProvider with the caller's provider.
		return IntegerOps.formatIntProvider(value, provider);
	}

	public static String toText(String value, ValueProvider2 provider)
	{
		// Returns the same reference, so null comes back as null.
		return value;
	}

	public static String toBaseString(byte value, int toBase)
	{
		// Delegates to the byte overload, which checks the base.
		return toText(value, toBase);
	}

	public static String toText(byte value, int toBase)
	{
		// Only bases 2, 8, 10 and 16 are accepted; any other base throws before formatting.
		if (toBase != 2 && toBase != 8 && toBase != 10 && toBase != 16)
		{
			throw new ArgumentException("Invalid Base.");
		}

		// The mask keeps the text unsigned in every base: (byte)-1 gives "ff" in base 16 and "255"
		// in base 10.
		String text = Integer.toString(value & 0xFF, toBase);
		return toBase != 10 && text.startsWith("-") ? text.substring(1) : text;
	}

	public static String toText(int value, int toBase)
	{
		if (toBase != 2 && toBase != 8 && toBase != 10 && toBase != 16)
		{
			throw new ArgumentException("Invalid Base.");
		}

		// Base 10 keeps the sign, so -1 gives "-1". Other bases format the low 32 bits as an
		// unsigned long, so 5 in base 2 gives "101".
		String text = toBase == 10 ? Integer.toString(value, toBase) : Long.toString(value & 0xFFFFFFFFL, toBase);
		// A negative value is written as its two's-complement bits in every base except 10. For
		// example, -1 in base 16 yields "ffffffff".
		return toBase != 10 && text.startsWith("-") ? text.substring(1) : text;
	}

	public static byte[] decodeBase64(String value)
			throws FormatException
	{
		// Base64Codec.decode signals bad input by returning null, which is turned into a
		// FormatException below.
		byte[] result = Base64Codec.decode(value);

		if (result == null)
		{
			throw new FormatException("The string contains invalid characters");
		}

		return result;
	}

	/**
	 * Encodes the specified range of bytes for base64.
	 * <p>
	 * The total number of bytes returned is (ceil(count/3))*4.
	 *
	 * @param value The value to encode.
	 *
	 * @return The base-64 encoding of the value.
	 */
	public static byte[] encodeBase64(byte[] value, int offset, int count)
	{
		// Number of complete 3-byte groups
		int valueIntLength = count / 3;
		// The remainder, 0, 1 or 2, picks the padding case after the loop; for count 5 there is
		// one full group and a remainder of 2.
		int numBytesLeft = count - (valueIntLength * 3);

		// Rounding up to whole groups of four: count 5 gives (7 / 3) * 4 = 8 bytes. No bounds are
		// checked here, so the caller must keep offset + count inside value.
		byte[] result = new byte[count != 0 ? (((count + 2) / 3) * 4) : 0];

		// used to write result array
		int result_pos = 0;

		for (int i = 0; i < valueIntLength; i++)
		{
			byte[] lookup = base64Alphabet;
			int current_set = 0xFF;

			// Masking turns each signed byte into 0 to 255, so the right shifts below bring in no
			// sign bits.
			int value_a = current_set & (int)value[offset];
			int value_b = current_set & (int)value[offset + 1];
			int value_c = current_set & (int)value[offset + 2];
			// offset is the local parameter copy, moved past the group that was just read.
			offset = offset + 3;

			byte encodedSet[] = new byte[4];
			// The 24 input bits split into four 6-bit indexes. "Man" (77, 97, 110) gives 19, 22, 5
			// and 46, which encode as "TWFu".
			encodedSet[0] = lookup[value_a >> 2];
			encodedSet[1] = lookup[((value_a << 4) & 0x30) | (value_b >> 4)];
			encodedSet[2] = lookup[((value_b << 2) & 0x3C) | (value_c >> 6)];
			encodedSet[3] = lookup[value_c & 0x3F];

			result[result_pos] = encodedSet[0];
			result[result_pos + 1] = encodedSet[1];
			result[result_pos + 2] = encodedSet[2];
			result[result_pos + 3] = encodedSet[3];
			result_pos += 4;
		}

		byte[] lookup = base64Alphabet;

		// When the remainder is 0, no case matches and the loop has already filled every slot.
		switch (numBytesLeft)
		{
		case 1:
		{
			// One byte left: two output characters followed by two '=' pads.
			int current_set = 0xFF;
			// The single byte 'M' (77) gives indexes 19 and 16, which encode as "TQ==".
			int value_a = current_set & (int)value[offset];

			byte encodedSet[] = new byte[4];

			encodedSet[0] = lookup[value_a >> 2];
			encodedSet[1] = lookup[(value_a << 4) & 0x30];
			encodedSet[2] = (byte)'=';
			encodedSet[3] = (byte)'=';

			result[result_pos] = encodedSet[0];
			result[result_pos + 1] = encodedSet[1];
			result[result_pos + 2] = encodedSet[2];
			result[result_pos + 3] = encodedSet[3];
		}
		break;
		case 2:
		{
			// Two bytes left: three output characters followed by one '=' pad.
			int current_set = 0xFF;
			// The bytes "Ma" give indexes 19, 22 and 4, which encode as "TWE=".
			int value_a = current_set & (int)value[offset];
			int value_b = current_set & (int)value[offset + 1];

			byte encodedSet[] = new byte[4];

			encodedSet[0] = lookup[value_a >> 2];
			encodedSet[1] = lookup[((value_a << 4) & 0x30) | (value_b >> 4)];
			encodedSet[2] = lookup[(value_b << 2) & 0x3C];
			encodedSet[3] = (byte)'=';

			result[result_pos] = encodedSet[0];
			result[result_pos + 1] = encodedSet[1];
			result[result_pos + 2] = encodedSet[2];
			result[result_pos + 3] = encodedSet[3];
		}
		break;
		}

		return (result);
	}

	/**
	 * Converts the value of an array of bytes to its equivalent
	 * String representation that is encoded with base-64
	 * digits.
	 *
	 * @param inArray An array of bytes.
	 *
	 * @return The base-64 String representation of the contents of
	 *         inArray
	 *
	 * @throws ArgumentNullException inArray is null.
	 */
	public static String toBase64String(byte[] inArray)
	{
		if (inArray == null)
		{
			throw new ArgumentNullException("inArray");
		}
		// Encodes the whole array from offset 0.
		return toBase64String(inArray, 0, inArray.length);
	}

	/**
	 * Converts a subset of an array of bytes to its equivalent
	 * String representation that is encoded with base-64 digits.  Parameters
	 * specify the subset as an offset in the input array and the number
	 * of elements in the array to convert.
	 *
	 * @param inArray     An array of bytes.
	 * @param offset      An offset in inArray.
	 * @param length      The number of elements of inArray to convert.
	 *
	 * @return The base-64 String representation of length elements of
	 *         inArray, starting at position offset.
	 *
	 * @throws ArgumentNullException inArray is null.
	 * @throws ArgumentOutOfRangeException offset or length is negative OR offset plus length is greater than the length of inArray.
	 */
	public static String toBase64String(byte[] inArray, int offset, int length)
	{
		if (inArray == null)
		{
			throw new ArgumentNullException("inArray");
		}

		// Negative values are rejected first, so the next subtraction cannot overflow.
		if (offset < 0 || length < 0)
		{
			throw new ArgumentOutOfRangeException("offset < 0 || length < 0");
		}

		// Written as a subtraction so that offset + length cannot overflow an int; offset
		// Integer.MAX_VALUE with length 1 is still rejected.
		if (offset > inArray.length - length)
		{
			throw new ArgumentOutOfRangeException("offset + length > array.Length");
		}

		byte[] encodedChars = encodeBase64(inArray, offset, length);

		// The encoded bytes are turned into a String through the shared TextEncoding instance.
		return TextEncoding.getInstance().getString(encodedChars);
	}

	public static boolean toBoolean(DateTime value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Boolean'.");
	}

	public static boolean toBoolean(Object value, ValueProvider2 provider)
	{
		// Null gives false; Character and DateTime input reach overloads that throw.
		if (value == null)
		{
			return false;
		}

		switch (getTypeCode(value))
		{
		case BooleanClass:
			return toBoolean((Boolean) value);
		case CharClass:
			return toBoolean((Character) value);
		case ByteClass:
			return toBoolean((Byte) value);
		case ShortClass:
			return toBoolean((Short) value);
		case IntClass:
			return toBoolean((Integer) value);
		case LongClass:
			return toBoolean((Long) value);
		case FloatClass:
			return toBoolean((Float) value);
		case DoubleClass:
			return toBoolean((Double) value);
		case DecimalClass:
			return toBoolean((Decimal) value);
		case DateTimeClass:
			return toBoolean((DateTime) value);
		case StringClass:
			return toBoolean((String) value, provider);
		default:
			return ((PrimitiveReader) value).readBoolean(provider);
		}
	}

	public static boolean toBoolean(Byte value)
	{
		// Any non-zero value is true, so (byte)-1 is true.
		return value.byteValue() != (byte)0;
	}

	public static boolean toBoolean(Short value)
	{
		return value.shortValue() != (short)0;
	}

	public static boolean toBoolean(Integer value)
	{
		return value.intValue() != 0;
	}

	public static boolean toBoolean(Long value)
	{
		return value.longValue() != (long)0;
	}

	public static boolean toBoolean(Float value)
	{
		// NaN compares unequal to 0.0f and so gives true, while -0.0f equals 0.0f and gives false.
		return value.floatValue() != 0.0f;
	}

	public static boolean toBoolean(Double value)
	{
		// The same rule as for float: NaN gives true and -0.0 gives false.
		return value.doubleValue() != 0.0;
	}

	public static boolean toBoolean(Character value)
	{
		throw new InvalidCastException("Invalid cast from 'Character' to 'Boolean'.");
	}

	public static boolean toBoolean(Boolean value)
	{
		return value;
	}

	public static boolean toBoolean(Decimal value)
	{
		// Zero is tested by value through valueEquals rather than by reference.
		return !value.valueEquals(Decimal.Zero);
	}

	public static boolean toBoolean(String value, ValueProvider2 provider)
	{
		if (value == null)
		{
			// Null gives false; any other text is left to BooleanCodec.parseBoolean.
			return false;
		}

		return BooleanCodec.parseBoolean(value);
	}

	public static byte toByte(DateTime value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Byte'.");
	}

	public static byte toByte(Object value, ValueProvider2 provider)
	{
		// Null gives 0; Boolean input gives 1 or 0.
		if (value == null)
		{
			return 0;
		}

		switch (getTypeCode(value))
		{
		case BooleanClass:
			return toByte((Boolean) value);
		case CharClass:
			return toByte((Character) value);
		case ByteClass:
			return toByte((Byte) value);
		case ShortClass:
			return toByte((Short) value);
		case IntClass:
			return toByte((Integer) value);
		case LongClass:
			return toByte((Long) value);
		case FloatClass:
			return toByte((Float) value);
		case DoubleClass:
			return toByte((Double) value);
		case DecimalClass:
			return toByte((Decimal) value);
		case DateTimeClass:
			return toByte((DateTime) value);
		case StringClass:
			return toByte((String) value,provider);
		default:
			return ((PrimitiveReader) value).readByte(provider);
		}
	}

	public static byte toByte(Byte value)
	{
		// Returned as is with no range check; the byte keeps its sign.
		return value;
	}

	public static byte toByte(Short value)
	{
		// Only 0 to 255 is allowed; 200 is stored as (byte)-56, which the unsigned readers in this
		// class turn back into 200.
		if (value < (Short)(short)0 || value > (Short)(short)255)
		{
			throw new OverflowException("Value was either too large or too small for an unsigned byte.");
		}

		return (byte)value.shortValue();
	}

	public static byte toByte(Integer value)
	{
		if (value < (Integer)0 || value > (Integer)255)
		{
			throw new OverflowException("Value was either too large or too small for an unsigned byte.");
		}

		return (byte)value.intValue();
	}

	public static byte toByte(Long value)
	{
		if (value < (Long)(long)0 || value > (Long)(long)255)
		{
			throw new OverflowException("Value was either too large or too small for an unsigned byte.");
		}

		// After the range check, the mask leaves the same bits a plain cast would.
		return (byte)(value & 0xFF);
	}

	public static byte toByte(Float value)
	{
		// Widened to double, then rounded by toInt32 and range-checked as an Integer: 254.5f gives
		// 254, while 255.5f rounds to 256 and throws.
		return toByte((double)value);
	}

	public static byte toByte(Double value)
	{
		// Rounds half to even through toInt32 before the 0 to 255 check.
		return toByte(toInt32(value));
	}

	public static byte toByte(Character value)
	{
		// A char is never negative, so only the upper bound needs checking.
		if (value > (Character)(char)255)
		{
			throw new OverflowException("Value was either too large or too small for an unsigned byte.");
		}

		return (byte)value.charValue();
	}

	public static byte toByte(Boolean value)
	{
		return (byte)(value?1:0);
	}

	public static byte toByte(Decimal value)
	{
		// The Decimal goes through a double and toInt32 rounding before the byte range check.
		return toByte(toInt32(value));
	}

	public static byte toByte(String value)
	{
		return toByte(value, CultureInfo.getCurrentCulture());
	}

	public static byte toByte(String value, ValueProvider2 provider)
	{
		if (value == null)
		{
			// Null gives 0; other text is parsed by ByteFormat.byteOf with the provider.
			return 0;
		}

		return ByteFormat.byteOf(value, provider);
	}

	public static long toInt64(DateTime value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int64'.");
	}

	public static long toInt64(Object value, ValueProvider2 provider)
	{
		if (value == null)
		{
			// Null gives 0; Character input is allowed here and gives its code, while DateTime
			// throws.
			return 0;
		}

		switch (getTypeCode(value))
		{
		case BooleanClass:
			return toInt64((Boolean) value);
		case CharClass:
			return toInt64((Character) value);
		case ByteClass:
			return toInt64((Byte) value);
		case ShortClass:
			return toInt64((Short) value);
		case IntClass:
			return toInt64((Integer) value);
		case LongClass:
			return toInt64((Long) value);
		case FloatClass:
			return toInt64((Float) value);
		case DoubleClass:
			return toInt64((Double) value);
		case DecimalClass:
			return toInt64((Decimal) value);
		case DateTimeClass:
			return toInt64((DateTime) value);
		case StringClass:
			return toInt64((String) value, provider);
		default:
			return ((PrimitiveReader) value).readLong(provider);
		}
	}

	public static long toInt64(Object value)
	{
		return toInt64(value, CultureInfo.getCurrentCulture());
	}

	public static long toInt64(Byte value)
	{
		// Read unsigned, so (byte)-1 gives 255.
		return (long)(value & 0xFF);
	}

	public static long toInt64(Short value)
	{
		return (long)value.shortValue();
	}

	public static long toInt64(Integer value)
	{
		return (long)value.intValue();
	}

	public static long toInt64(Long value)
	{
		return value.longValue();
	}

	public static long toInt64(Float value)
	{
		return toInt64((double)value);
	}

	public static long toInt64(Double value)
	{
		// The bound is 2^63 written as a double; values outside it throw before rounding.
		if (value > 9.223372036854776E18 || value < -9.223372036854776E18)
		{
			throw new OverflowException();
		}

		// Rounding is left to MathUtils.round, and the rounded double is narrowed to long.
		return Double.valueOf(MathUtils.round(value.doubleValue())).longValue();
	}

	public static long toInt64(Character value)
	{
		return (long)value.charValue();
	}

	public static long toInt64(Boolean value)
	{
		return value?1:0;
	}

	public static long toInt64(Decimal value)
	{
		// Null gives 0 rather than an exception.
		if (value == null)
		{
			return 0L;
		}

		// The range is checked exactly in Decimal, but the conversion itself goes through a double
		// and toInt64(Double).
		if (Decimal.compare(value, Decimal.valueOf(Long.MAX_VALUE)) > 0 || Decimal.compare(value, Decimal.valueOf(Long.MIN_VALUE)) < 0)
		{
			throw new OverflowException();
		}

		return toInt64(Decimal.asDouble(value));
	}

	public static long toInt64(String value)
	{
		if (value == null)
		{
			return 0L;
		}

		// Decimal.parse is used only for the range check, so the text must be accepted by it
		// before the provider overload parses it again with the current culture.
		Decimal d = Decimal.parse(value);

		if (Decimal.compare(d, Decimal.valueOf(Long.MAX_VALUE)) > 0 ||
				Decimal.compare(d, Decimal.valueOf(Long.MIN_VALUE)) < 0)
		{
			throw new OverflowException();
		}

		return toInt64(value, CultureInfo.getCurrentCulture());
	}

	public static long toInt64(String value, ValueProvider2 provider)
	{
		if (value == null)
		{
			return 0L;
		}

		Decimal d = Decimal.parse(value);

		if (Decimal.compare(d, Decimal.valueOf(Long.MAX_VALUE)) > 0 ||
				Decimal.compare(d, Decimal.valueOf(Long.MIN_VALUE)) < 0)
		{
			throw new OverflowException();
		}

		// After the same range check, the provider-aware LongOps.parseLongFull does the actual
		// parse.
		return LongOps.parseLongFull(value, 7, provider);
	}

	public static int toInt32(DateTime value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int32'.");
	}

	public static int toInt32(Object value, ValueProvider2 provider)
	{
		if (value == null)
		{
			// Null gives 0; Character input gives its code, and DateTime throws.
			return 0;
		}

		switch (getTypeCode(value))
		{
		case BooleanClass:
			return toInt32((Boolean) value);
		case CharClass:
			return toInt32((Character) value);
		case ByteClass:
			return toInt32((Byte) value);
		case ShortClass:
			return toInt32((Short) value);
		case IntClass:
			return toInt32((Integer) value);
		case LongClass:
			return toInt32((Long) value);
		case FloatClass:
			return toInt32((Float) value);
		case DoubleClass:
			return toInt32((Double) value);
		case DecimalClass:
			return toInt32((Decimal) value);
		case DateTimeClass:
			return toInt32((DateTime) value);
		case StringClass:
			return toInt32((String) value, provider);
		default:
			return ((PrimitiveReader) value).readInt(provider);
		}
	}

	public static int toInt32(Object value)
	{
		return toInt32(value, CultureInfo.getCurrentCulture());
	}

	public static int toInt32(Byte value)
	{
		// Read unsigned, so (byte)-1 gives 255.
		return value & 0xFF;
	}

	public static int toInt32(Short value)
	{
		return (int)value.shortValue();
	}

	public static int toInt32(Integer value)
	{
		return value.intValue();
	}

	public static int toInt32(Long value)
	{
		// The int range: 2147483648L throws, and -2147483648L is accepted.
		if (value < (Long)(long) -2147483648 || value > (Long)(long)2147483647)
		{
			throw new OverflowException("Value was either too large or too small for an Int32.");
		}

		return (int)value.longValue();
	}

	public static int toInt32(Float value)
	{
		// Widened to double so the same round-half-to-even rules apply.
		return toInt32((double)value);
	}

	// Rounds to the nearest integer; halves go to the even neighbour.
	public static int toInt32(Double value)
	{
		// NaN fails this test and the lower-bound test in the else branch, so it ends at the
		// OverflowException.
		if ((value >= (Double) 0.0))
		{
			// The bound is exclusive because 2147483647.5 would round to the even 2147483648;
			// 2147483646.5 still stays at 2147483646.
			if (value < (Double) 2147483647.5)
			{
				int result = value.intValue();
				double fraction = value - (double) result;
				// intValue truncates toward zero: 2.5 gives 2 (even), 3.5 gives 4, and 2.7 gives
				// 3.
				return (fraction > 0.5 || (fraction == 0.5 && (result & 1) != 0)) ? (result+1) : result;
			}
		}
		else
		{
			// -2147483648.5 is allowed because it rounds to the even -2147483648.
			if (value >= -2147483648.5)
			{
				int result = value.intValue();
				double fraction = value - (double) result;
				// For negatives the fraction is negative: -2.5 stays -2, -3.5 gives -4, and -2.7
				// gives -3.
				return (fraction < -0.5 || (fraction == -0.5 && (result & 1) != 0)) ? (result-1) : result;
			}
		}

		throw new OverflowException("Value was either too large or too small for an Int32.");
	}

	public static int toInt32(Character value)
	{
		return (int) ((char)value);
	}

	public static int toInt32(Boolean value)
	{
		return value?1:0;
	}

	public static int toInt32(Decimal value)
	{
		// The Decimal goes through a double and the same half-to-even rounding.
		return toInt32(Decimal.asDouble(value));
	}

	public static int toInt32(String value)
	{
		return toInt32(value, CultureInfo.getCurrentCulture());
	}

	public static int toInt32(String value, ValueProvider2 provider)
	{
		if (value == null)
		{
			// Null gives 0; other text goes to IntegerOps.parseIntFull with the provider.
			return 0;
		}

		return IntegerOps.parseIntFull(value, 7, provider);
	}

	public static int toInt32(String value, int radix)
	{
		if (value == null)
		{
			return 0;
		}

		// The one-element array lets validateBase hand back the string without its prefix, such as
		// "0x".
		String[] strRef = { value };
		validateBase(strRef, radix);
		value = strRef[0];

		try
		{
			// Base 16 goes to IntegerOps.parseIntRadix; other bases use Integer.parseInt, so base
			// 2 "101" gives 5.
			return radix == 16 ? IntegerOps.parseIntRadix(value, 0x203) : parseWithBase(value, radix);
		}
		catch (NumberFormatException ex)
		{
			// Parse failures are reported as FormatException, the same type the other string
			// parsers in this class throw.
			throw new FormatException(ex.getMessage());
		}
	}

	public static short toInt16(DateTime value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int16'.");
	}

	public static short toInt16(Object value, ValueProvider2 provider)
	{
		if (value == null)
		{
			// Null gives 0; Character input is range-checked, and DateTime throws.
			return 0;
		}

		switch (getTypeCode(value))
		{
		case BooleanClass:
			return toInt16((Boolean) value);
		case CharClass:
			return toInt16((Character) value);
		case ByteClass:
			return toInt16((Byte) value);
		case ShortClass:
			return toInt16((Short) value);
		case IntClass:
			return toInt16((Integer) value);
		case LongClass:
			return toInt16((Long) value);
		case FloatClass:
			return toInt16((Float) value);
		case DoubleClass:
			return toInt16((Double) value);
		case DecimalClass:
			return toInt16((Decimal) value);
		case DateTimeClass:
			return toInt16((DateTime) value);
		case StringClass:
			return toInt16((String) value, provider);
		default:
			return ((PrimitiveReader) value).readShort(provider);
		}
	}

	public static short toInt16(Byte value)
	{
		// Read unsigned, so (byte)-1 gives 255.
		return (short)(value & 0xFF);
	}

	public static short toInt16(Short value)
	{
		return value;
	}

	public static short toInt16(Integer value)
	{
		// The short range: 32768 throws, and -32768 is accepted.
		if (value < -32768 || value > 32767)
		{
			throw new OverflowException("Value was either too large or too small for an Int16.");
		}

		return (short)value.intValue();
	}

	public static short toInt16(Long value)
	{
		if (value < -32768L || value > 32767L)
		{
			throw new OverflowException("Value was either too large or too small for an Int16.");
		}

		return (short)value.longValue();
	}

	public static short toInt16(Float value)
	{
		return toInt16((double)value);
	}

	public static short toInt16(Double value)
	{
		// Rounds half to even first: 32766.5 gives 32766, while 32767.5 rounds to 32768 and
		// throws.
		return toInt16(toInt32(value));
	}

	public static short toInt16(Character value)
	{
		if (value > (Character)(char)32767)
		{
			throw new OverflowException("Value was either too large or too small for an Int16.");
		}

		return (short)(char) value;
	}

	public static short toInt16(Boolean value)
	{
		return (short)(value?1:0);
	}

	public static short toInt16(Decimal value)
	{
		return toInt16(toInt32(value));
	}

	public static short toInt16(String value, ValueProvider2 provider)
	{
		if (value == null)
		{
			// Null gives 0; other text is parsed by ShortParser.parseShort with the provider.
			return 0;
		}

		return ShortParser.parseShort(value, 7, provider);
	}

	public static short toInt16(String value, int radix)
	{
		if (value == null)
		{
			return 0;
		}

		String[] strRef = { value };
		validateBase(strRef, radix);
		value = strRef[0];

		int i;
		try
		{
			i = parseWithBase(value, radix);
		}
		catch (NumberFormatException ex)
		{
			throw new FormatException(ex.getMessage());
		}

		// Base 10 needs the signed short range. Other bases accept up to 65535 and the cast
		// reinterprets the bits, so "ffff" in base 16 gives 65535 and then -1.
		if ((radix == 10) ? (i < -32768 || i > 32767) : (i > 65535))
		{
			throw new OverflowException("Value was either too large or too small for an Int16.");
		}

		return (short)i;
	}

	public static float toSingle(DateTime value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Single'.");
	}

	public static float toSingle(Object value)
	{
		// Uses the current culture as the provider.
		return toSingle(value, CultureInfo.getCurrentCulture());
	}

	public static float toSingle(Object value, ValueProvider2 provider)
	{
		// Null gives 0; Character and DateTime input reach overloads that throw.
		if (value == null)
		{
			return 0;
		}

		switch (getTypeCode(value))
		{
		case BooleanClass:
			return toSingle((Boolean) value);
		case CharClass:
			return toSingle((Character) value);
		case ByteClass:
			return toSingle((Byte) value);
		case ShortClass:
			return toSingle((Short) value);
		case IntClass:
			return toSingle((Integer) value);
		case LongClass:
			return toSingle((Long) value);
		case FloatClass:
			return toSingle((Float) value);
		case DoubleClass:
			return toSingle((Double) value);
		case DecimalClass:
			return toSingle((Decimal) value);
		case DateTimeClass:
			return toSingle((DateTime) value);
		case StringClass:
			return toSingle((String) value, provider);
		default:
			return ((PrimitiveReader) value).readFloat(provider);
		}
	}

	public static float toSingle(Byte value)
	{
		// Read unsigned, so (byte)-1 gives 255.0f.
		return (Float) (float)(value & 0xFF);
	}

	public static float toSingle(Short value)
	{
		return (Float) (float)value.shortValue();
	}

	public static float toSingle(Integer value)
	{
		return (Float) (float)value.intValue();
	}

	public static float toSingle(Long value)
	{
		return (Float) (float)value.longValue();
	}

	public static float toSingle(Float value)
	{
		return (Float)value.floatValue();
	}

	public static float toSingle(Double value)
	{
		// Narrowing to float turns a value beyond the float range, such as 1e300, into infinity
		// rather than throwing.
		return (float)(double)value;
	}

	public static float toSingle(Character value)
	{
		throw new InvalidCastException("Invalid cast from 'Character' to 'Single'.");
	}

	public static float toSingle(Boolean value)
	{
		// true gives 1.0f and false gives 0.0f.
		return value?1.0f:0.0f;
	}

	public static float toSingle(Decimal value)
	{
		return Decimal.toFloat(value);
	}

	public static float toSingle(String value, ValueProvider2 provider)
	{
		if (value == null)
		{
			// Null gives 0; other text goes to SingleOps.parseSingle with the provider.
			return 0;
		}

		return SingleOps.parseSingle(value, 231, provider);
	}

	private static TypeCode getTypeCode(Object value)
	{
		// The match is on the exact runtime class, so a subclass of a listed type falls through to
		// ObjectClass and the PrimitiveReader path.
		for (TypeCode typeCode : TypeCode.getAll())
		{
			if (typeCode.type.equals(value.getClass()))
			{
				return typeCode;
			}
		}
		// ObjectClass also covers a plain Object instance, whose class equals the last entry.
		return TypeCode.ObjectClass;
	}

	/**
	 * value is a one-element holder whose single string may be replaced with a shorter one.
	 * Callers test for null first, because equals below would fail on null.
	 */
	private static void validateBase(String[] value, int fromBase)
	{
		// Only certain bases are allowed
		if (fromBase != 2 && fromBase != 8 && fromBase != 10 && fromBase != 16)
		{
			throw new ArgumentException("Invalid Base.");
		}

		// An empty string is rejected with ArgumentOutOfRangeException, not FormatException.
		if ((value[0]).equals(""))
		{
			throw new ArgumentOutOfRangeException("value");
		}

		if (fromBase != 10)
		{
			// The only number that can start with a '-' is a base 10 number, everything else
			// should throw an argument exception
			if ((value[0]).startsWith("-"))
			{
				throw new ArgumentException("value");
			}

			// Base 16 numbers are allowed to have a 0x in front of them.
			if (fromBase == 16)
			{
				// The '-' test runs before '+' is stripped, and the '+' is removed before "0x" so
				// that "+0x1F" becomes "1F".
				if ((value[0]).startsWith("+"))
				{
					value[0] = (value[0]).substring(1);
				}

				if ((value[0]).startsWith("0X") || (value[0]).startsWith("0x"))
				{
					value[0] = ((value[0]).substring(2));
				}
			}
		}
	}

	private static int parseWithBase(String value, int fromBase)
	{
		// One leading '+' is removed before Integer.parseInt reads the digits in the given base.
		if ((value).startsWith("+"))
		{
			value = (value).substring(1);
		}

		return Integer.parseInt(value, fromBase);
	}

	/**
	 * Each constant pairs a dispatch case with the exact class that selects it; getTypeCode scans
	 * the constants in declaration order.
	 */
	enum TypeCode
	{
		BooleanClass(Boolean.class),
		CharClass(Character.class),
		ByteClass(Byte.class),
		ShortClass(Short.class),
		IntClass(Integer.class),
		LongClass(Long.class),
		FloatClass(Float.class),
		DoubleClass(Double.class),
		DecimalClass(Decimal.class),
		StringClass(String.class),
		DateTimeClass(DateTime.class),
		ObjectClass(Object.class);

		private final Class<?> type;

		TypeCode(Class<?> type)
		{
			this.type = type;
		}

		public static TypeCode[] getAll()
		{
			// Returns a copy of the constants, so a caller cannot change the array that
			// getTypeCode scans.
			return values().clone();
		}
	}
}
