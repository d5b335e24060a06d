/*
 * Wraps BigInteger comparison, arithmetic and conversion in static methods. probablePrime and
 * randomBits share one lazily created SecureRandom. fromBytes reads bytes as an unsigned
 * big-endian magnitude, and toUnsignedBytes drops the sign byte, so fromBytes(toUnsignedBytes(v))
 * gives back v for any non-negative v.
 */
package a.a.a.x5.b.a.asn1;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

/**
 * A set of method wrappers for {@link BigInteger}.
 *
 */
public class BigIntegerUtils
{
	private static volatile Random random;
	private static Random getRandom()
	{
		// The field is volatile but creation is not locked, so concurrent first calls may each
		// build an instance and the last write is kept.
		if (random == null)
			random = new SecureRandom();

		return random;
	}

	public static boolean equal(BigInteger first, BigInteger second) { return first.equals(second); }
	public static boolean greater(BigInteger first, BigInteger second) { return first.compareTo(second) > 0; }
	public static boolean greaterOrEqual(BigInteger first, BigInteger second) { return first.compareTo(second) >= 0; }
	public static boolean less(BigInteger first, BigInteger second) { return first.compareTo(second) < 0; }
	public static boolean lessOrEqual(BigInteger first, BigInteger second) { return first.compareTo(second) <= 0; }

	public static BigInteger probablePrime(int primeBits) {
		return BigInteger.probablePrime(primeBits, getRandom());
	}

	public static BigInteger randomBits(int length) { return new BigInteger(length, getRandom()); }

	public static BigInteger fromLong(long value) { return BigInteger.valueOf(value); }

	/**
	 * Signum 1 makes the bytes a positive magnitude, so {0xFF} gives 255 rather than -1, and an
	 * empty array gives zero.
	 */
	public static BigInteger fromBytes(byte[] bytes) { return new BigInteger(1, bytes); }

	public static BigInteger add(BigInteger value, BigInteger other) { return value.add(other);}

	public static BigInteger subtract(BigInteger value, BigInteger other) { return value.subtract(other);}

	public static BigInteger multiply(BigInteger value, BigInteger other) { return value.multiply(other);}

	public static BigInteger multiplyLong(BigInteger value, long multiplier) { return value.multiply(fromLong(multiplier));}

	public static BigInteger divide(BigInteger value, BigInteger other) { return value.divide(other);}

	/**
	 * BigInteger.mod returns a non-negative remainder and throws ArithmeticException for a modulo
	 * of zero or less; for example -7 mod 3 gives 2.
	 */
	public static int modLong(BigInteger value, long modulo) { return intValue(value.mod(fromLong(modulo)));}

	public static BigInteger mod(BigInteger value, BigInteger other) { return value.mod(other);}

	public static boolean equalsInt(BigInteger value, int other) { return value.equals(fromLong(other));}

	public static byte[] toUnsignedBytes(BigInteger raw)
	{
		final byte[] buf = raw.toByteArray();
		// toByteArray adds a leading 0x00 only when the magnitude's top bit is set, so 255 gives
		// {0x00, 0xFF}, trimmed to {0xFF}; zero gives {0x00}, trimmed to an empty array.
		if (buf[0] != 0)
			return buf;

		// drop the leading sign byte
		final byte[] result = new byte[buf.length - 1];
		System.arraycopy(buf, 1, result, 0, result.length);
		return result;
	}

	public static int intValue(BigInteger value) { return value.intValue(); }
}
