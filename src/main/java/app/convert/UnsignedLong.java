/*
 * Represents a 64-bit unsigned integer by keeping its bit pattern in a signed Long and giving
 * unsigned meaning to comparison, division, remainder, right shift and parsing. compareUnsigned
 * underlies compareTo and the relational methods. divide and remainder halve a large dividend so
 * they stay within signed arithmetic. The static block fills per-radix tables that
 * parseUnsignedLong reads to spot overflow, and only then builds MAX_VALUE, ZERO and ONE.
 */
package app.convert;

import app.calendar.format.NumberFormatInfo;
import app.util.support.codec.DoubleFormatter;
import app.value.ValueConverter;

public class UnsignedLong extends Number implements Comparable<UnsignedLong>
{
	/**
	 * Indexed by radix 2 to 36. unsignedLimits holds (2^64-1)/radix, unsignedLimitDigits holds the
	 * remainder of that division, and digitCounts holds the digit length of Long.MAX_VALUE in that
	 * radix. For radix 10 these are 1844674407370955161, 5 and 19.
	 */
	private static final long [] unsignedLimits = new long[37];
	private static final int [] unsignedLimitDigits = new int[37];
	private static final int [] digitCounts = new int[37];
	/**
	 * Overflow checks in add, increment, multiply and subtract run only when this is true. The
	 * static block sets it false, so those operations wrap modulo 2^64.
	 */
	private static boolean checkOverflow;

	public static UnsignedLong MAX_VALUE;
	public static UnsignedLong ZERO;
    public static UnsignedLong ONE;

    static
	{
		// The tables are filled before MAX_VALUE is parsed because parseUnsignedLong reads them.
		// ZERO is still null during this loop, and the divisor checks pass because isEqualTo(null)
		// returns false.
		for (int radix = 2; radix <= 36; ++radix)
		{
			unsignedLimits[radix] = UnsignedLong.divide(new UnsignedLong(0xffffffffffffffffL), new UnsignedLong((long)radix)).value;
			unsignedLimitDigits[radix] = (int)UnsignedLong.remainder(new UnsignedLong(0xffffffffffffffffL), new UnsignedLong((long)radix)).value.longValue();
			digitCounts[radix] = Long.toString(Long.MAX_VALUE, radix).length();
		}

		checkOverflow = false;
		UnsignedLong.MAX_VALUE = new UnsignedLong("18446744073709551615");
		UnsignedLong.ZERO = new UnsignedLong(0L);
		UnsignedLong.ONE = new UnsignedLong(1L);
	}


	/**
	 * Holds the raw 64 bits, so values from 2^63 upward appear negative here; MAX_VALUE, for
	 * example, is stored as -1.
	 */
	private Long value;

	/**
	 * The int is sign-extended, so new UnsignedLong(-1) holds 2^64-1, not 2^32-1.
	 */
	public UnsignedLong(int value)
	{
		this.value = new Long(value);
	}

	public UnsignedLong(long value)
	{
		this.value = value;
	}

	public UnsignedLong(Long value)
	{
		this.value = value;
	}

	/**
	 * A 0x or 0X prefix selects hexadecimal and drops one trailing L, so "0xFFL" parses as 255.
	 * Any other text is read as decimal.
	 */
	public UnsignedLong(String value)
	{
	    int radix;
		if (value.startsWith("0x") || value.startsWith("0X"))
		{
            value = value.substring(2);
            if (value.endsWith("L"))
                value = value.substring(0, value.length() - 1);
            radix = 16;
        }
		else
            radix = 10;
        this.value = UnsignedLong.parseUnsignedLong(value, radix);
	}


	/**
	 * XOR with Long.MIN_VALUE flips the sign bit so that signed order matches unsigned order. For
	 * example, -1 (2^64-1) becomes Long.MAX_VALUE and ranks above 1, which becomes
	 * Long.MIN_VALUE+1.
	 */
	private static int compareUnsigned(long lhs, long rhs)
	{
		lhs = lhs ^ Long.MIN_VALUE;
		rhs = rhs ^ Long.MIN_VALUE;
		if (lhs < rhs)
		{
			return -1;
		}
		else if (lhs > rhs)
		{
			return 1;
		}

		return 0;
	}


	public static UnsignedLong add(final UnsignedLong left, final UnsignedLong right)
	{
	    UnsignedLong result = new UnsignedLong(left.value + right.value);
	    if (UnsignedLong.checkOverflow)
	    {
	        // When both operands are positive, a wrapped sum comes out smaller than an operand;
	        // for example, MAX_VALUE + 1 wraps to 0.
	        if (UnsignedLong.greaterThan(left, UnsignedLong.ZERO) && UnsignedLong.greaterThan(right, UnsignedLong.ZERO))
            {
	            if (UnsignedLong.lessThan(result, left) || UnsignedLong.lessThan(result, right))
	            {
	                throw new ArithmeticFault("Owerflow: op_Addition");
	            }
            }
        }

		return result;
	}

	public static UnsignedLong and(final UnsignedLong left, final UnsignedLong right)
    {
        return new UnsignedLong(left.value & right.value);
    }

	public static UnsignedLong or(final UnsignedLong left, final UnsignedLong right)
	{
		return new UnsignedLong(left.value | right.value);
	}

	public static UnsignedLong divide(final UnsignedLong lhs, final UnsignedLong rhs)
    {
        if (rhs.isEqualTo(UnsignedLong.ZERO))
        {
            throw new ArithmeticFault("Division by zero");
        }

        long left = lhs.value;
        long right = rhs.value;
        // A divisor of 2^63 or more fits at most once into any 64-bit value, so the quotient is 0
        // or 1.
        if (right < 0L)
        {
            if (UnsignedLong.compareUnsigned(left, right) < 0)
            {
                return UnsignedLong.ZERO;
            }
            return UnsignedLong.ONE;
        }
        // Fast path for small divisors
        if (left >= 0L)
        {
            return new UnsignedLong(left/right);
        }
        // Shift right one bit to make left positive
        long q = (left>>>1)/right << 1;
        // Find the remainder, then adjust the quotient if it should be one more
        boolean greaterOrEqual = UnsignedLong.compareUnsigned(left - q*right, right) < 0;
        // Example: left = 2^64-1 (stored as -1) and right = 10. (left>>>1)/10 is
        // 922337203685477580, and doubling gives q = 1844674407370955160. The remainder 15 is not
        // below 10, so the result is q+1 = 1844674407370955161.
        return new UnsignedLong(q + (greaterOrEqual ? 0 : 1));
    }

	public static UnsignedLong xor(final UnsignedLong left, final UnsignedLong right)
	{
		return new UnsignedLong(left.value ^ right.value);
	}

	public static boolean greaterThan(final UnsignedLong left, final UnsignedLong right)
	{
		return UnsignedLong.compareUnsigned(left.value, right.value) > 0;
	}

	public static UnsignedLong increment(final UnsignedLong value)
	{
	    if (UnsignedLong.checkOverflow)
        {
            // Only MAX_VALUE is above MAX_VALUE-1, and incrementing it would wrap to zero.
            if (UnsignedLong.greaterThan(value, UnsignedLong.subtract(UnsignedLong.MAX_VALUE, UnsignedLong.ONE)))
            {
                throw new ArithmeticFault("Owerflow: op_Increment");
            }
        }

	    return new UnsignedLong(value.value + 1L);
	}

	public static boolean notEquals(final UnsignedLong left, final UnsignedLong right)
	{
		// Compares the raw bits, which match exactly when the unsigned values do.
		return !left.value.equals(right.value);
	}

	public static UnsignedLong shiftLeft(final UnsignedLong value, final int place)
    {
        // Java uses only the low 6 bits of place, so a shift by 64 leaves the value unchanged; the
        // same holds for shiftRight.
        return new UnsignedLong(value.value << place);
    }

	public static boolean lessThan(final UnsignedLong left, final UnsignedLong right)
	{
		return UnsignedLong.compareUnsigned(left.value, right.value) < 0;
	}

	public static UnsignedLong remainder(final UnsignedLong lhs, final UnsignedLong rhs)
    {
        if (rhs.isEqualTo(UnsignedLong.ZERO))
        {
            throw new ArithmeticFault("Division by zero");
        }

        long left = lhs.value;
        long right = rhs.value;
        if (right < 0)
        {
            // With a divisor of 2^63 or more, the quotient is 0 or 1, so the remainder is either
            // left itself or left - right.
            boolean overflow = UnsignedLong.compareUnsigned(left, right) < 0;
            return overflow ? new UnsignedLong(left) : new UnsignedLong(left - right);
        }
        // Fast path for small divisors
        if (left >= 0)
        {
            return new UnsignedLong(left % right);
        }

        // Shift right one bit to make dividend positive
        long q = (left>>>1)/right << 1;

        // Find the remainder, then adjust it if it should be bigger
        long val0 = left - q*right;
        boolean lessThan = UnsignedLong.compareUnsigned(val0, right) < 0;

        // Continuing the divide example for 18446744073709551615 mod 10: val0 is 15, which is not
        // below 10, so 10 is subtracted, giving 5.
        return new UnsignedLong(val0 - (lessThan ? 0 : right));
    }

	public static UnsignedLong multiply(final UnsignedLong left, final UnsignedLong right)
	{
	    // Zero operands return early, which also keeps the divide below from dividing by zero.
	    if (UnsignedLong.compareUnsigned(left.value, UnsignedLong.ZERO.value) == 0 || UnsignedLong.compareUnsigned(right.value, UnsignedLong.ZERO.value) == 0)
        {
            return UnsignedLong.ZERO;
        }

        long result = left.value * right.value;
        // If the product wrapped, dividing it back by right no longer gives left. For example,
        // 2^63 × 2 wraps to 0, and 0/2 differs from 2^63.
        UnsignedLong div = divide(new UnsignedLong(result), right);
        if (UnsignedLong.checkOverflow)
        {
            if (UnsignedLong.notEquals(left, div))
            {
                throw new ArithmeticFault("Owerflow: op_Multiply");
            }
        }

        return new UnsignedLong(result);
    }

	public static UnsignedLong shiftRight(final UnsignedLong value, final int place)
    {
        // >>> shifts in zeros, so the top bit is treated as magnitude, not sign.
        return new UnsignedLong(value.value >>> place);
    }

	public static UnsignedLong subtract(final UnsignedLong left, final UnsignedLong right)
	{
	    if (UnsignedLong.checkOverflow)
	    {
	        // When left is below right, the true difference is negative. Unchecked, 1 - 2 wraps to
	        // 2^64-1.
	        if (UnsignedLong.lessThan(left, right))
            {
                throw new ArithmeticFault("Underflow: op_Subtraction");
            }
        }

		return new UnsignedLong(left.value - right.value);
	}


    public static long parseUnsignedLong(final String text, final int radix)
    {
        // Empty input throws OverflowException rather than returning zero.
        if (text.length() == 0)
        {
            throw new OverflowException("empty string");
        }

        // Early digits cannot overflow. For radix 10, index is 18, so checks start at the
        // twentieth digit, when result already holds nineteen.
        int index = UnsignedLong.digitCounts[radix] - 1;
        long result = 0;
        for (int i = 0; i < text.length(); i++)
        {
            char ch = text.charAt(i);
            int digit = ch;
            // radix 8 and 10 characters outside their digit range fall through to the hexadecimal case
            switch (radix)
            {
                case 8:
                    if (digit >= '0' && digit <= '7')
                    {
                        digit = digit - '0';
                        break;
                    }
                case 10:
                    if (digit >= '0' && digit <= '9')
                    {
                        digit = digit - '0';
                        break;
                    }
                case 16:
                    digit = digit >= '0' && digit <= '9' ? digit - '0' : digit >= 'A' && digit <= 'F' ? 10 + (digit - 'A') : digit >= 'a' && digit <= 'f' ? 10 + (digit - 'a') : Character.digit(ch, radix);
                    break;
                default:
                    digit = Character.digit(ch, radix);
                    break;
            }
            // A character that is not a digit of the radix yields -1 and throws OverflowException
            // carrying the text.
            if (digit == -1)
            {
                throw new OverflowException(text);
            }

            // Before result is multiplied by the radix, it must not exceed the limit, and at the
            // limit the digit must not exceed the limit digit. For "18446744073709551616", result
            // reaches 1844674407370955161 and the digit 6 is above 5, so the parse throws.
            if (i > index)
            {
                // check for overflow
                boolean overflow = (result < 0)
                        || (result > UnsignedLong.unsignedLimits[radix])
                        || ((result == UnsignedLong.unsignedLimits[radix])
                                && (digit > UnsignedLong.unsignedLimitDigits[radix]));

                if (overflow)
                {
                    throw new OverflowException("Too large for unsigned long: "+text);
                }
            }
            result = result * radix + digit;
        }

        return result;
    }


	@Override
	public int compareTo(final UnsignedLong other)
	{
		return UnsignedLong.compareUnsigned(this.value, other.value);
	}

	public boolean isEqualTo(final UnsignedLong other)
	{
		// Null is never equal, and the same reference is equal without comparing values.
		if (ObjectHelper.isSameRef(null, other))
		{
			return false;
		}
		if (ObjectHelper.isSameRef(this, other))
		{
			return true;
		}

		return this.value.equals(other.value);
	}

	@Override
	public byte byteValue()
	{
		// Narrowing keeps only the low bits of the raw value.
		return this.value.byteValue();
	}

	@Override
	public double doubleValue()
	{
		// Converts by parsing toString's text rather than the raw Long, which would read as
		// negative for numbers of 2^63 and above.
		return Double.parseDouble(this.toString());
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (ObjectHelper.isSameRef(null, obj))
		{
			return false;
		}

		if (ObjectHelper.isSameRef(this, obj))
		{
			return true;
		}

		// Objects whose type info differs from UnsignedLong's are unequal.
		if (ObjectHelper.getType(obj) != ValueConverter.getTypeInfo(UnsignedLong.class))
		{
			return false;
		}

		return this.isEqualTo((UnsignedLong)obj);
	}

	@Override
	public float floatValue()
	{
		return Float.parseFloat(this.toString());
	}

	@Override
	public int hashCode()
	{
		// Hashes the raw Long, which keeps it consistent with equals comparing raw bits.
		return this.value.hashCode();
	}

	@Override
	public int intValue()
	{
		return this.value.intValue();
	}

	@Override
	public long longValue()
	{
		// Returns the raw signed bits, so MAX_VALUE gives -1.
		return this.value.longValue();
	}

	@Override
	public short shortValue()
	{
		return this.value.shortValue();
	}

	@Override
	public String toString()
	{
		return DoubleFormatter.format(null, this, NumberFormatInfo.getInvariantInfo());
    }
}
