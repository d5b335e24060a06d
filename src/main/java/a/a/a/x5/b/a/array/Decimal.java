package a.a.a.x5.b.a.array;

import a.a.a.x5.b.a.array.ValueType;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.calendar.NumberFormatData;
import a.a.a.x5.b.a.convert.BaseHolder;
import app.convert.ArgumentException;
import app.convert.DivideByZeroException;
import app.convert.FormatException;
import app.convert.InvalidStateException;
import app.convert.InvalidStreamPositionException;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import array.access.NumberFormatter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

@ValueType
public class Decimal extends BaseHolder<Decimal> implements ConvertibleValue, Converter, Comparable {
    public static final Decimal MinValue = new Decimal("-79228162514264337593543950335");
    public static final Decimal MaxValue = new Decimal("79228162514264337593543950335");
    public static final Decimal MinusOne = fromInt(-1);
    public static final Decimal One = fromInt(1);
    public static final Decimal Zero = fromInt(0);
    private static final Set<Decimal> readOnlyValues;
    private BigDecimal value;

    static {
        divide(MaxValue, fromInt(10));
        readOnlyValues = Collections.newSetFromMap(new IdentityHashMap<>());
        readOnlyValues.addAll(Arrays.asList(new Decimal[]{MinValue, MaxValue, MinusOne, One, Zero}));
    }

    public Decimal() {
        this.value = BigDecimal.ZERO;
    }

    public Decimal(String str) {
        this.value = new BigDecimal(str);
    }

    public Decimal(BigDecimal bigDecimal) {
        if (bigDecimal.compareTo(MaxValue.value) <= 0 && bigDecimal.compareTo(MinValue.value) >= 0) {
            this.value = bigDecimal;
            return;
        }
        throw new InvalidStreamPositionException();
    }

    // bits[0..2] hold the 96-bit magnitude, bits[3] holds the sign bit and the scale.
    public Decimal(int[] bits) {
        if (bits == null) {
            throw new NullArgumentException("Bits is a null reference");
        } else if (ArrayOps.getDimensionLength(bits, 0) != 4) {
            throw new ArgumentException("bits does not contain four values");
        } else {
            byte[] magnitude = new byte[12];
            byte[] flags = ByteConverter.intToBytes(bits[3]);
            int negative = 0;
            if ((flags[3] >>> 31) != 0) {
                negative = 1;
            }
            int scale = flags[2];
            if (scale > 28 || (((long) bits[3]) & 2130771967) != 0) {
                throw new ArgumentException("Invalid bits[3]");
            }
            byte[] low = ByteConverter.intToBytes(bits[0]);
            byte[] mid = ByteConverter.intToBytes(bits[1]);
            byte[] high = ByteConverter.intToBytes(bits[2]);
            magnitude[11] = low[0];
            magnitude[10] = low[1];
            magnitude[9] = low[2];
            magnitude[8] = low[3];
            magnitude[7] = mid[0];
            magnitude[6] = mid[1];
            magnitude[5] = mid[2];
            magnitude[4] = mid[3];
            magnitude[3] = high[0];
            magnitude[2] = high[1];
            magnitude[1] = high[2];
            magnitude[0] = high[3];
            BigInteger bigInteger = new BigInteger(negative != 0 ? -1 : 1, magnitude);
            this.value = new BigDecimal(bigInteger, scale);
        }
    }

    public int compareToValue(Decimal decimal) {
        return compareValues(this, decimal);
    }

    private static int digitCount(BigDecimal bigDecimal) {
        BigInteger unscaledValue = bigDecimal.unscaledValue();
        String digits = unscaledValue.toString();
        return (unscaledValue.signum() == -1 ? digits.length() - 1 : digits.length()) + 0;
    }

    public static Decimal divideCore(Decimal left, Decimal right) {
        if (left == null || right == null) {
            return null;
        }
        if (right.isZero()) {
            throw new DivideByZeroException();
        } else if (left.isZero()) {
            return Zero;
        } else {
            BigDecimal stripTrailingZeros = left.value.divide(right.value, 28, 4).stripTrailingZeros();
            if (stripTrailingZeros.scale() < 0) {
                stripTrailingZeros = stripTrailingZeros.setScale(0, 4);
            }
            return fromBigDecimal(stripTrailingZeros);
        }
    }

    public boolean isZero() {
        return isEqualTo(Zero);
    }

    public boolean isEqualTo(Decimal decimal) {
        return valueEquals(decimal, this);
    }

    public static Decimal trimTrailingZeros(Decimal decimal) {
        BigDecimal bigDecimal = decimal.value;
        String plain = decimal.value.toPlainString();
        String separator = ".";
        while (plain.endsWith("0") && plain.indexOf(separator) != -1) {
            bigDecimal = bigDecimal.setScale(bigDecimal.scale() - 1);
            plain = bigDecimal.toPlainString();
        }
        return new Decimal(bigDecimal);
    }

    public static Decimal add(Decimal left, Decimal right) {
        if (left == null || right == null) {
            return null;
        }
        return fromBigDecimal(left.value.add(right.value));
    }

    public static Decimal plus(Decimal left, Decimal right) {
        return add(left, right);
    }

    public static boolean areEqual(Decimal left, Decimal right) {
        if (left != null && right != null) {
            return valueEquals(left, right);
        }
        return false;
    }

    public static boolean notEqual(Decimal left, Decimal right) {
        return !areEqual(left, right);
    }

    public static Decimal divide(Decimal left, Decimal right) {
        return divideCore(left, right);
    }

    public static Decimal fromBigDecimal(BigDecimal bigDecimal) {
        if (bigDecimal == null) {
            return new Decimal();
        }
        if (digitCount(bigDecimal) <= 0 || digitCount(bigDecimal) == bigDecimal.scale()) {
            bigDecimal = bigDecimal.setScale(28, 4);
        } else if (digitCount(bigDecimal) > 29 && bigDecimal.scale() >= digitCount(bigDecimal) - 29) {
            bigDecimal = bigDecimal.setScale(29 - (digitCount(bigDecimal) - bigDecimal.scale()), 4);
        } else if (bigDecimal.scale() > 28) {
            bigDecimal = bigDecimal.setScale(28, 4);
        }
        return new Decimal(bigDecimal);
    }

    public static Decimal fromByte(byte b) {
        return fromInt(b);
    }

    public static Decimal fromChar(char c) {
        return fromInt(c);
    }

    public static Decimal fromDouble(double d) {
        return fromDoubleRounded(d);
    }

    public static Decimal fromDoubleRounded(double d) {
        if (!Double.isNaN(d) && !DoubleUtil.isNegativeInfinity(d) && !DoubleUtil.isPositiveInfinity(d) && d <= Double.MAX_VALUE && d >= -1.7976931348623157E308d) {
            BigDecimal bigDecimal = new BigDecimal(d);
            if (bigDecimal.scale() <= digitCount(bigDecimal)) {
                if (digitCount(bigDecimal) > 15) {
                    bigDecimal = bigDecimal.setScale(15 - (digitCount(bigDecimal) - bigDecimal.scale()), 4);
                }
            } else if (digitCount(bigDecimal) > 29) {
                bigDecimal = bigDecimal.setScale(15 - (digitCount(bigDecimal) - bigDecimal.scale()), 4);
                if (bigDecimal.scale() > 28) {
                    bigDecimal = bigDecimal.setScale(28, 4);
                }
            }
            if (bigDecimal.compareTo(MaxValue.value) <= 0 && bigDecimal.compareTo(MinValue.value) >= 0) {
                return trimTrailingZeros(new Decimal(bigDecimal));
            }
            throw new InvalidStreamPositionException();
        }
        throw new InvalidStreamPositionException(StringHelper.formatMessage("Value {0} is greater than Decimal.MaxValue or less than Decimal.MinValue", Double.valueOf(d)));
    }

    public static Decimal fromFloat(float f) {
        return fromFloatRounded(f);
    }

    public static Decimal fromFloatRounded(float f) {
        if (f >= Float.MAX_VALUE || f < -3.4028235E38f || Float.isNaN(f) || FloatOps.isNegativeInfinity(f) || FloatOps.isPositiveInfinity(f)) {
            throw new InvalidStreamPositionException(StringHelper.formatMessage("Value {0} is greater than Decimal.MaxValue or less than Decimal.MinValue", Float.valueOf(f)));
        }
        BigDecimal bigDecimal = new BigDecimal((double) f);
        if (bigDecimal.scale() <= digitCount(bigDecimal)) {
            if (digitCount(bigDecimal) > 7) {
                bigDecimal = bigDecimal.setScale(7 - (digitCount(bigDecimal) - bigDecimal.scale()), 4);
            }
        } else if (digitCount(bigDecimal) > 29) {
            bigDecimal = bigDecimal.setScale(7 - (digitCount(bigDecimal) - bigDecimal.scale()), 4);
            if (bigDecimal.scale() > 28) {
                bigDecimal = bigDecimal.setScale(28, 4);
            }
        }
        return trimTrailingZeros(new Decimal(bigDecimal));
    }

    public static Decimal fromInt(int i) {
        BigDecimal bigDecimal = new BigDecimal(i);
        if (bigDecimal.scale() > 10) {
            bigDecimal = bigDecimal.setScale(10, 4);
        }
        return new Decimal(bigDecimal);
    }

    public static Decimal fromInt32(int i) {
        return fromInt(i);
    }

    public static Decimal fromLong(long value) {
        return fromLongScale10(value);
    }

    public static Decimal fromLongScale10(long value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        if (bigDecimal.scale() > 10) {
            bigDecimal = bigDecimal.setScale(10, 4);
        }
        return new Decimal(bigDecimal);
    }

    public static Decimal fromLongScale19(long value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        if (bigDecimal.scale() > 19) {
            bigDecimal = bigDecimal.setScale(19, 4);
        }
        return new Decimal(bigDecimal);
    }

    public static Decimal fromLongScale20(long value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        if (bigDecimal.scale() > 20) {
            bigDecimal = bigDecimal.setScale(20, 4);
        }
        return new Decimal(bigDecimal);
    }

    public static Decimal fromLongUnbounded(long value) {
        return fromLongScale20(value);
    }

    public static Decimal fromLongWide(long value) {
        return fromLongScale19(value);
    }

    public static Decimal fromShort(short s) {
        return fromInt(s);
    }

    public static Decimal fromUInt16(int i) {
        return fromInt(65535 & i);
    }

    public static Decimal fromUnsignedByte(byte b) {
        return fromInt(b & 255);
    }

    public static boolean greaterThan(Decimal left, Decimal right) {
        return (left == null || right == null || compareValues(left, right) <= 0) ? false : true;
    }

    public static boolean greaterThanOrEqual(Decimal left, Decimal right) {
        return (left == null || right == null || compareValues(left, right) < 0) ? false : true;
    }

    public static boolean lessThan(Decimal left, Decimal right) {
        return (left == null || right == null || compareValues(left, right) >= 0) ? false : true;
    }

    public static boolean lessThanOrEqual(Decimal left, Decimal right) {
        return (left == null || right == null || compareValues(left, right) > 0) ? false : true;
    }

    public static Decimal negate(Decimal decimal) {
        return new Decimal(decimal.value.negate());
    }

    public static Decimal parse(String str) {
        return parseWithStyle(str, 111, (FormatProvider) null);
    }

    public static Decimal parseFormat(String str, FormatProvider provider) {
        return parseWithStyle(str, 111, provider);
    }

    public static Decimal parseWithStyle(String str, int style, FormatProvider provider) {
        if (str == null) {
            throw new NullArgumentException("s");
        } else if ((style & 512) != 0) {
            throw new ArgumentException("Decimal.TryParse does not accept AllowHexSpecifier", "style");
        } else {
            Decimal[] result = new Decimal[1];
            tryParse(str, style, provider, result);
            return result[0];
        }
    }

    private static boolean tryParse(String str, int style, FormatProvider provider, Decimal[] result) {
        String separator;
        NumberFormatData format = provider == null ? NumberFormatData.getInvariant() : NumberFormatData.getInstance(provider);
        String trim = StringHelper.trim(StringHelper.containsString(str, "\u0000") ? StringHelper.replaceString(str, "\u0000", "") : str);
        switch (style) {
            case 111:
                if (trim.startsWith("(") && trim.endsWith(")")) {
                    trim = format.getNegativeSign() + StringHelper.trim(StringHelper.substringRange(trim, 1, trim.length() - 2));
                }
                if (StringHelper.indexOfIgnoreCase(trim, format.getNumberGroupSeparator()) != -1 && format.getNumberGroupSeparator() != format.getNumberDecimalSeparator()) {
                    trim = StringHelper.replaceString(trim, format.getNumberGroupSeparator(), "");
                }
                break;
            case 7:
            case 167:
                if (StringHelper.indexOfIgnoreCase(trim, format.getNumberGroupSeparator()) != -1) {
                    trim = StringHelper.replaceString(trim, format.getNumberGroupSeparator(), "");
                }
                break;
            case 383:
                if (StringHelper.indexOfIgnoreCase(trim, format.getCurrencySymbol()) != -1) {
                    trim = StringHelper.trim(StringHelper.replaceString(trim, format.getCurrencySymbol(), ""));
                }
                if (trim.startsWith("(") && trim.endsWith(")")) {
                    trim = format.getNegativeSign() + StringHelper.trim(StringHelper.substringRange(trim, 1, trim.length() - 2));
                }
                if (StringHelper.indexOfIgnoreCase(trim, format.getNumberGroupSeparator()) != -1) {
                    trim = StringHelper.replaceString(trim, format.getNumberGroupSeparator(), "");
                }
                break;
        }
        int allowDecimalPoint = 32 & style;
        boolean currency = (style & 256) != 0;
        try {
            if (allowDecimalPoint == 0) {
                if (currency) {
                    separator = format.getCurrencyDecimalSeparator();
                } else {
                    separator = format.getNumberDecimalSeparator();
                }
                if (StringHelper.containsString(trim, separator)) {
                    throw new FormatException();
                }
            } else {
                String decimalSeparator = currency ? format.getCurrencyDecimalSeparator() : format.getNumberDecimalSeparator();
                if (StringHelper.indexOfIgnoreCase(trim, decimalSeparator) != -1) {
                    trim = StringHelper.replaceString(trim, decimalSeparator, ".");
                }
            }
            BigDecimal bigDecimal = new BigDecimal(trim);
            if (bigDecimal.compareTo(MaxValue.value) <= 0 && bigDecimal.compareTo(MinValue.value) >= 0) {
                result[0] = fromBigDecimal(bigDecimal);
                return true;
            }
            throw new InvalidStreamPositionException();
        } catch (NumberFormatException e) {
            throw new FormatException(e.getMessage());
        }
    }

    public static Decimal truncate(Decimal decimal) {
        return new Decimal(decimal.value.divide(BigDecimal.valueOf(1L), 0, 3));
    }

    public static Decimal toWholeNumber(Decimal decimal) {
        if (greaterThan(decimal, Zero)) {
            return truncate(decimal);
        }
        return negate(truncate(negate(decimal)));
    }

    public static int compareValues(Decimal left, Decimal right) {
        return left.value.compareTo(right.value);
    }

    public static boolean valueEquals(Decimal left, Decimal right) {
        if (compareValues(left, right) != 0) {
            int[] bits = toBits(left);
            int[] otherBits = toBits(right);
            if (!(bits[0] == otherBits[0] && bits[1] == otherBits[1] && bits[2] == otherBits[2] && bits[3] == otherBits[3])) {
                return false;
            }
        }
        return true;
    }

    public static char toCharValue(Decimal decimal) {
        if (!greaterThan(decimal, fromInt(65535)) && !lessThan(decimal, fromLongScale19(0L))) {
            return (char) ((int) decimal.value.longValue());
        }
        throw new InvalidStreamPositionException("Value was either too large or too small for an Char.");
    }

    public static short toInt16(Decimal decimal) {
        if (greaterThan(decimal, fromInt(32767)) || lessThan(decimal, fromInt(-32768))) {
            throw new InvalidStreamPositionException("Value is greater than Int16.MaxValue or less than Int16.MinValue");
        }
        return toWholeNumber(decimal).value.shortValue();
    }

    public static int toInt32(Decimal decimal) {
        if (greaterThan(decimal, fromInt(Integer.MAX_VALUE)) || lessThan(decimal, fromInt(Integer.MIN_VALUE))) {
            throw new InvalidStreamPositionException("Value is greater than Int32.MaxValue or less than Int32.MinValue");
        }
        return toWholeNumber(decimal).value.intValue();
    }

    public static long toInt64(Decimal decimal) {
        if (greaterThan(decimal, fromLongScale19(Long.MAX_VALUE)) || lessThan(decimal, fromLongScale19(Long.MIN_VALUE))) {
            throw new InvalidStreamPositionException("Value is greater than Int64.MaxValue or less than Int64.MinValue");
        }
        return toWholeNumber(decimal).value.longValue();
    }

    public static float toSingle(Decimal decimal) {
        return decimal.value.floatValue();
    }

    public static double toDouble(Decimal decimal) {
        return decimal.value.doubleValue();
    }

    public static byte toByteValue(Decimal decimal) {
        if (greaterThan(decimal, fromInt(255)) || lessThan(decimal, Zero)) {
            throw new InvalidStreamPositionException("Value is greater than Byte.MaxValue or less than Byte.MinValue");
        }
        return toWholeNumber(decimal).value.byteValue();
    }

    public static long toUInt32(Decimal decimal) {
        if (greaterThan(decimal, fromLongScale10(4294967295L)) || lessThan(decimal, fromLongScale10(0L))) {
            throw new InvalidStreamPositionException("Value is greater than Int32.MaxValue or less than Int32.MinValue");
        }
        return 0xffffffffL & toWholeNumber(decimal).value.intValue();
    }

    public static int toUInt16Value(Decimal decimal) {
        if (greaterThan(decimal, fromInt(65535)) || lessThan(decimal, fromInt(0))) {
            throw new InvalidStreamPositionException("Value is greater than UInt16.MaxValue or less than UInt16.MinValue");
        }
        return ((char) toWholeNumber(decimal).value.shortValue()) & 65535;
    }

    public static long toUInt64(Decimal decimal) {
        if (greaterThan(decimal, new Decimal("18446744073709551615")) || lessThan(decimal, fromLongScale20(0L))) {
            throw new InvalidStreamPositionException("Value is greater than UInt64.MaxValue or less than UInt64.MinValue");
        }
        return toWholeNumber(decimal).value.longValue();
    }

    // Splits the unscaled value into three big-endian 32-bit words plus a flags word (sign and scale).
    public static int[] toBits(Decimal decimal) {
        int[] bits = new int[4];
        boolean lessThan = lessThan(decimal, Zero);
        if (lessThan) {
            decimal = negate(decimal);
        }
        BigDecimal bigDecimal = decimal.value;
        int scale = decimal.value.scale();
        if (scale < 0) {
            bigDecimal = decimal.value.setScale(0);
            scale = 0;
        }
        byte[] byteArray = bigDecimal.unscaledValue().toByteArray();
        byte[] magnitude = new byte[12];
        int length = byteArray.length - 1;
        for (int index = 11; index >= 0; index--) {
            magnitude[index] = byteArray[length];
            length--;
            if (length < 0) {
                break;
            }
        }
        byte[] flags = new byte[4];
        if (scale > 0) {
            flags[1] = (byte) scale;
        }
        if (lessThan) {
            flags[0] = Byte.MIN_VALUE;
        }
        byte[] low = new byte[4];
        byte[] mid = new byte[4];
        byte[] high = new byte[4];
        low[3] = magnitude[11];
        low[2] = magnitude[10];
        low[1] = magnitude[9];
        low[0] = magnitude[8];
        mid[3] = magnitude[7];
        mid[2] = magnitude[6];
        mid[1] = magnitude[5];
        mid[0] = magnitude[4];
        high[3] = magnitude[3];
        high[2] = magnitude[2];
        high[1] = magnitude[1];
        high[0] = magnitude[0];
        bits[0] = ByteCodec.toInt32(low, 0, false);
        bits[1] = ByteCodec.toInt32(mid, 0, false);
        bits[2] = ByteCodec.toInt32(high, 0, false);
        bits[3] = ByteCodec.toInt32(flags, 0, false);
        return bits;
    }

    @Override
    public int compareTo(Object obj) {
        return compareToValue((Decimal) obj);
    }

    public void copyInto(Decimal decimal) {
        if (readOnlyValues.contains(decimal)) {
            throw new InvalidStateException("Cannot clone into read-only value");
        }
        decimal.value = this.value;
    }

    @Override
    public String convert(String str, FormatProvider provider) {
        return NumberFormatter.format(str, this, provider);
    }

    public Decimal copy58() {
        return createCopy();
    }

    public Decimal createCopy() {
        Decimal decimal = new Decimal();
        copyInto(decimal);
        return decimal;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Decimal) {
            return valueEquals((Decimal) obj, this);
        } else if (obj instanceof Integer) {
            return isEqualTo(fromInt(ConvertUtil.toInt32(obj)));
        } else if (obj instanceof Long) {
            return isEqualTo(fromLongScale19(ConvertUtil.toInt64(obj)));
        } else if (!(obj instanceof Double)) {
            return false;
        } else {
            try {
                return isEqualTo(fromDoubleRounded(ConvertUtil.toDouble(obj)));
            } catch (InvalidStreamPositionException e) {
                return false;
            }
        }
    }

    @Override
    public Object clone() {
        return createCopy();
    }

    @Override
    public Object copy() {
        return createCopy();
    }

    @Override
    public int hashCode() {
        return this.value.stripTrailingZeros().hashCode();
    }

    @Override
    public boolean toBooleanProvided(FormatProvider provider) {
        return ConvertUtil.toBoolean(this);
    }

    @Override
    public byte toByteProvided(FormatProvider provider) {
        return ConvertUtil.toSByte(this);
    }

    @Override
    public char toCharProvided(FormatProvider provider) {
        throw new NotSupportedException();
    }

    @Override
    public DateTime toDateTimeProvided(FormatProvider provider) {
        throw new NotSupportedException();
    }

    @Override
    public Decimal toDecimal(FormatProvider provider) {
        return this;
    }

    @Override
    public double toDoubleProvided(FormatProvider provider) {
        return ConvertUtil.toDouble(this);
    }

    @Override
    public short toInt16Provided(FormatProvider provider) {
        return ConvertUtil.toInt16(this);
    }

    @Override
    public int toInt32Provided(FormatProvider provider) {
        return ConvertUtil.toInt32(this);
    }

    @Override
    public long toInt64Provided(FormatProvider provider) {
        return ConvertUtil.toInt64(this);
    }

    @Override
    public byte toSByteProvided(FormatProvider provider) {
        return ConvertUtil.toByte(this);
    }

    @Override
    public float toSingleProvided(FormatProvider provider) {
        return ConvertUtil.toSingle(this);
    }

    @Override
    public String toStringProvided(FormatProvider provider) {
        return convert("G", provider);
    }

    @Override
    public int toUInt16Provided(FormatProvider provider) {
        return ConvertUtil.toUInt16(this);
    }

    @Override
    public long toUInt32Provided(FormatProvider provider) {
        return ConvertUtil.toUInt32(this);
    }

    @Override
    public long toUInt64Provided(FormatProvider provider) {
        return ConvertUtil.toUInt64(this);
    }

    @Override
    public String toString() {
        return convert("G", null);
    }

    @Override
    public void assign(Object obj) {
        copyInto((Decimal) obj);
    }
}
