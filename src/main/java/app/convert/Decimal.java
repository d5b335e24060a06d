package app.convert;
import app.core.lib.runtime.compat.system.array.StringUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import app.calendar.format.CultureInfo;
import app.calendar.format.NumberFormatInfo;
import app.util.support.codec.ByteConverter;
import app.util.support.codec.DoubleFormatter;
import app.value.TypedValue;

public class Decimal extends TypedValue<Decimal> implements PrimitiveReader, Localizer, Comparable<Decimal> {
    public static final Decimal MinValue = new Decimal("-79228162514264337593543950335");
    public static final Decimal MaxValue = new Decimal("79228162514264337593543950335");
    public static final Decimal NegativeOne = Decimal.ofInt(-1);
    public static final Decimal One = Decimal.ofInt(1);
    public static final Decimal Zero = Decimal.ofInt(0);
    private BigDecimal value;

    static {
        Decimal.divideOp(Decimal.MaxValue, Decimal.ofInt(10));
    }

    public Decimal() {
        this.value = BigDecimal.ZERO;
    }

    public Decimal(String value) {
        this.value = new BigDecimal(value);
    }

    public Decimal(BigDecimal value) {
        if (value.compareTo(MaxValue.value) > 0 || value.compareTo(MinValue.value) < 0)
            throw new OverflowException();
        this.value = value;
    }

    public static boolean valuesEqual(Decimal x, Decimal y) {
        if (Decimal.compare(x, y) != 0) {
            int[] x_bits = Decimal.toBits(x);
            int[] y_bits = Decimal.toBits(y);
            boolean same = x_bits[0] == y_bits[0] && x_bits[1] == y_bits[1] && x_bits[2] == y_bits[2] && x_bits[3] == y_bits[3];
            if (!same)
                return false;
        }
        return true;
    }

    public static short toShort(Decimal value) {
        if (isGreaterThan(value, ofInt(Short.MAX_VALUE)) || isLessThan(value, ofInt(Short.MIN_VALUE)))
            throw new OverflowException("Value is greater than Int16.MaxValue or less than Int16.MinValue");
        return Decimal.truncateTowardZero(value).value.shortValue();
    }

    public static Decimal truncate(Decimal value) {
        return new Decimal(value.value.divide(BigDecimal.valueOf(1), 0, RoundingMode.FLOOR));
    }

    public static int toInt(Decimal value) {
        if (isGreaterThan(value, ofInt(Integer.MAX_VALUE)) || isLessThan(value, ofInt(Integer.MIN_VALUE)))
            throw new OverflowException("Value is greater than Int32.MaxValue or less than Int32.MinValue");
        return truncateTowardZero(value).value.intValue();
    }

    public static long toLong(Decimal value) {
        if (isGreaterThan(value, ofLong(Long.MAX_VALUE)) || isLessThan(value, ofLong(Long.MIN_VALUE)))
            throw new OverflowException("Value is greater than Int64.MaxValue or less than Int64.MinValue");
        return Decimal.truncateTowardZero(value).value.longValue();
    }

    public static Decimal fromBigDecimal(BigDecimal value) {
        if (value == null)
            return new Decimal();
        int digitCount = countDigits(value);
        int scale = value.scale();
        if (digitCount > 0 && digitCount != scale && digitCount > 29 && scale >= digitCount - 29) {
            int newScale = 29 - (digitCount - scale);
            value = value.setScale(newScale, RoundingMode.HALF_UP);
        } else if (scale > 28)
            value = value.setScale(28, RoundingMode.HALF_UP);
        return new Decimal(value);
    }

    public static BigDecimal toBigDecimal(Decimal value) {
        if (value == null)
            return null;
        else return value.value;
    }

    public static int[] toBits(Decimal value) {
        int[] bits = new int[4];
        boolean negative = false;
        if (isLessThan(value, Zero)) {
            negative = true;
            value = negate(value);
        }
        BigDecimal bigDecimalValue = value.value;
        int scale = bigDecimalValue.scale();
        if (scale < 0) {
            bigDecimalValue = bigDecimalValue.setScale(0);
            scale = 0;
        }
        // get 12 bytes here
        byte[] byteArray = bigDecimalValue.unscaledValue().toByteArray();
        byte[] temp = new byte[12];
        int pos = byteArray.length - 1;
        for (int i = 11; i >= 0; i--) {
            temp[i] = byteArray[pos--];
            if (pos < 0)
                break;
        }
        byteArray = new byte[4];
        if (scale > 0)
            byteArray[1] = (byte) scale;
        if (negative)
            byteArray[0] = (byte) 0x80;
        // pack each 4-byte group into an int32
        int i0, i1, i2;
        byte[] i0b = new byte[4];
        byte[] i1b = new byte[4];
        byte[] i2b = new byte[4];
        i0b[3] = temp[11];
        i0b[2] = temp[10];
        i0b[1] = temp[9];
        i0b[0] = temp[8];
        i1b[3] = temp[7];
        i1b[2] = temp[6];
        i1b[1] = temp[5];
        i1b[0] = temp[4];
        i2b[3] = temp[3];
        i2b[2] = temp[2];
        i2b[1] = temp[1];
        i2b[0] = temp[0];
        i0 = ByteConverter.readInt(i0b, 0, false);
        i1 = ByteConverter.readInt(i1b, 0, false);
        i2 = ByteConverter.readInt(i2b, 0, false);
        bits[0] = i0;
        bits[1] = i1;
        bits[2] = i2;
        bits[3] = ByteConverter.readInt(byteArray, 0, false);
        return bits;
    }

    public static byte toSByte(Decimal value) {
        if (isGreaterThan(value, ofInt(Byte.MAX_VALUE)) || isLessThan(value, ofInt(Byte.MIN_VALUE)))
            throw new OverflowException("Value is greater than Byte.MaxValue or less than Byte.MinValue");
        return truncateTowardZero(value).value.byteValue();
    }

    public static float toSingle(Decimal value) {
        return Converter.toSingle(value);
    }

    public static int toUShort(Decimal value) {
        if (isGreaterThan(value, ofInt(0xFFFF)) || isLessThan(value, ofInt(0)))
            throw new OverflowException("Value is greater than UInt16.MaxValue or less than UInt16.MinValue");
        int val = Decimal.truncateTowardZero(value).value.shortValue() & 0xFFFF;
        return val;
    }

    public static long toUInt(Decimal value) {
        if (isGreaterThan(value, ofLongLimited(0xFFFFFFFFL)) || isLessThan(value, ofLongLimited(0L)))
            throw new OverflowException("Value is greater than Int32.MaxValue or less than Int32.MinValue");

        return 0xFFFFFFFFL & Decimal.truncateTowardZero(value).value.intValue();
    }

    public static long toULong(Decimal value) {
        if (isGreaterThan(value, new Decimal("18446744073709551615"))
                || isLessThan(value, ofLongScale20(0L)))
            throw new OverflowException("Value is greater than UInt64.MaxValue or less than UInt64.MinValue");
        long val = Decimal.truncateTowardZero(value).value.longValue();
        return val;
    }

    public static char toChar(Decimal value) {
        if (isGreaterThan(value, Decimal.ofInt(Character.MAX_VALUE)) || isLessThan(value, ofLong(0L)))
            throw new OverflowException("Value was either too large or too small for an Char.");
        return (char) (int) value.value.longValue();
    }

    private static boolean tryParseInternal(String s, int style, ValueProvider2 provider, Decimal[] result) {
        NumberFormatInfo nfi;
        if (provider == null)
            nfi = NumberFormatInfo.createUnlocked();
        else nfi = NumberFormatInfo.getInstance(provider);
        if (StringUtil.contains(s, "\u0000"))
            s = StringUtil.replace(s, "\u0000", "");
        s = StringUtil.trim(s);
        // arma string elimina primero el formato que sera igual para cada cultura
        if (style == 7 || style == 0xa7) {
            if (StringUtil.indexOf(s, nfi.getNumberGroupSeparator()) != -1)
                s = StringUtil.replace(s, nfi.getNumberGroupSeparator(), "");
        } else if (style == 0x17f) {
            // if the currency symbol is present
            // es una propiedad del provider y lo elimina
            if (StringUtil.indexOf(s, nfi.getCurrencySymbol()) != -1)
                s = StringUtil.trim(StringUtil.replace(s, nfi.getCurrencySymbol(), ""));
            if (s.startsWith("(") && s.endsWith(")")) {
                String temp = StringUtil.trim(StringUtil.substring(s, 1, s.length() - 2));
                s = nfi.getNegativeSign() + temp;
            }
            if (StringUtil.indexOf(s, nfi.getNumberGroupSeparator()) != -1)
                s = StringUtil.replace(s, nfi.getNumberGroupSeparator(), "");
        } else if (style == 0x6f) {
            if (s.startsWith("(") && s.endsWith(")")) {
                String temp = StringUtil.trim(StringUtil.substring(s, 1, s.length() - 2));
                s = nfi.getNegativeSign() + temp;
            }
            // si NumberGroupSeparator es diferente al decimal separator, lo elimina
            if (StringUtil.indexOf(s, nfi.getNumberGroupSeparator()) != -1 && !nfi.getNumberGroupSeparator().equals(nfi.getNumberDecimalSeparator()))
                s = StringUtil.replace(s, nfi.getNumberGroupSeparator(), "");
        }
        // si se permite el decimal
        if ((style & 0x20) == 0x20) {
            String separator;
            // remplaza por CurrencyDecimalSeparator
            if ((style & 0x100) == 0x100)
                separator = nfi.getCurrencyDecimalSeparator();
            else separator = nfi.getNumberDecimalSeparator();
            if (StringUtil.indexOf(s, separator) != -1)
                s = StringUtil.replace(s, separator, ".");
        } else {
            // verifica que no tenga el mandato de decimal
            // si lo encuentra lanza exception bloquea el intento de parse
            if (StringUtil.contains(s, ((style & 0x100) == 0x100) ? nfi.getCurrencyDecimalSeparator() : nfi.getNumberDecimalSeparator()))
                throw new FormatException();
        }
        try {
            BigDecimal value = new BigDecimal(s);

            if (value.compareTo(MaxValue.value) > 0 || value.compareTo(MinValue.value) < 0)
                throw new OverflowException();
            result[0] = fromBigDecimal(value);
            return true;
        } catch (NumberFormatException e) {
            throw new FormatException(e.getMessage());
        }

    }

    public static Decimal fromByte(byte value) {
        return ofInt(value & 0xFF);
    }

    public static Decimal fromChar(char value) {
        return Decimal.ofInt(value);
    }

    private static int countDigits(BigDecimal value) {
        BigInteger b = value.unscaledValue();
        boolean negative = b.signum() == -1;
        String s = b.toString();
        int length = s.length();
        return negative ? length - 1 : length;
    }

    public static Decimal fromDouble(double value) {
        return doubleToDecimal(value);
    }

    public static Decimal multiply(Decimal x, Decimal y) {
        if (x != null && y != null) {
            if (!x.isZero() && !y.isZero()) {
                BigDecimal rest = x.value.multiply(y.value).stripTrailingZeros();
                if (rest.scale() < 0)
                    rest = rest.setScale(0, RoundingMode.HALF_UP);
                return fromBigDecimal(rest);
            } else return Decimal.Zero;
        } else return null;
    }

    public static Decimal fromSingle(float value) {
        return floatToDecimal(value);
    }

    public static Decimal negate(Decimal x) {
        return new Decimal(x.value.negate());
    }

    public static Decimal doubleToDecimal(double value) {
        if (Double.isNaN(value) || DoubleUtils.isNegativeInfinity(value)
                || DoubleUtils.isPositiveInfinity(value) || value > Double.MAX_VALUE || value < -Double.MAX_VALUE)
            throw new OverflowException(StringUtil.format("Value {0} is greater than Decimal.MaxValue or less than Decimal.MinValue", value));
        BigDecimal d = new BigDecimal(value);
        // double no guarda todos los valores exactamente,
        // por eso se limita la escala y se redondea
        if (d.scale() > countDigits(d)) {
            // si la cantidad de digitos supera 29, reduce la escala y redondea
            if (countDigits(d) > 29) {
                int difference = countDigits(d) - d.scale();
                int newScale = 15 - difference;
                d = d.setScale(newScale, RoundingMode.HALF_UP);
                if (d.scale() > 28)
                    d = d.setScale(28, RoundingMode.HALF_UP);
            }
        } else if (countDigits(d) > 15) {
            int newScale = 15 - (countDigits(d) - d.scale());
            d = d.setScale(newScale, RoundingMode.HALF_UP);
        }
        if (d.compareTo(MaxValue.value) > 0 || d.compareTo(MinValue.value) < 0)
            throw new OverflowException();
        return normalize(new Decimal(d));
    }

    public static Decimal floatToDecimal(float value) {
        if (value >= Float.MAX_VALUE || value < -Float.MAX_VALUE || Float.isNaN(value)
                || SingleOps.isNegativeInfinity(value) || SingleOps.isPositiveInfinity(value))
            throw new OverflowException(StringUtil.format("Value {0} is greater than Decimal.MaxValue or less than Decimal.MinValue", value));
        BigDecimal d = new BigDecimal(value);
        // float no guarda todos los valores exactamente,
        // por eso se limita la escala y se redondea
        if (d.scale() > countDigits(d)) {
            // si la cantidad de digitos supera 29, reduce la escala y redondea
            if (countDigits(d) > 29) {
                int difference = countDigits(d) - d.scale();
                int newScale = 7 - difference;
                d = d.setScale(newScale, RoundingMode.HALF_UP);
                if (d.scale() > 28)
                    d = d.setScale(28, RoundingMode.HALF_UP);
            }
        } else if (countDigits(d) > 7) {
            int newScale = 7 - (countDigits(d) - d.scale());
            d = d.setScale(newScale, RoundingMode.HALF_UP);
        }

        return normalize(new Decimal(d));
    }

    public static Decimal fromInt(int value) {
        return Decimal.ofInt(value);
    }

    public static Decimal ofInt(int value) {
        BigDecimal d = new BigDecimal(value);

        if (d.scale() > 10) {
            d = d.setScale(10, RoundingMode.HALF_UP);
        }
        return new Decimal(d);
    }

    public static Decimal fromLong(long value) {
        return ofLong(value);
    }

    public static Decimal fromSByte(byte value) {
        return Decimal.ofInt(value);
    }

    public static Decimal ofLong(long value) {
        BigDecimal d = new BigDecimal(value);

        if (d.scale() > 19) {
            d = d.setScale(19, RoundingMode.HALF_UP);
        }
        return new Decimal(d);
    }

    public static Decimal fromShort(short value) {
        return Decimal.ofInt(value);
    }

    public static Decimal fromUInt32(long value) {
        return ofLongLimited(value);
    }

    public static Decimal ofLongLimited(long value) {
        BigDecimal d = new BigDecimal(value);

        if (d.scale() > 10) {
            d = d.setScale(10, RoundingMode.HALF_UP);
        }
        return new Decimal(d);
    }

    public static Decimal ofLongScale20(long value) {
        BigDecimal d = new BigDecimal(value);

        if (d.scale() > 20) {
            d = d.setScale(20, RoundingMode.HALF_UP);
        }
        return new Decimal(d);
    }

    public static Decimal fromUInt64(long value) {
        return ofLongScale20(value);
    }

    public static Decimal addChecked(Decimal d1, Decimal d2) {
        return add(d1, d2);
    }

    public static Decimal fromUShort(int value) {
        return Decimal.ofInt(value & 0xFFFF);
    }

    public static Decimal divideOp(Decimal d1, Decimal d2) {
        return divide(d1, d2);
    }

    public static double asDouble(Decimal decimal) {
        double d = decimal.value.doubleValue();
        return d;
    }

    public static boolean equalsNonNull(Decimal x, Decimal y) {
        if (x == null || y == null)
            return false;
        return valuesEqual(x, y);
    }

    public static float toFloat(Decimal value) {
        float f = value.value.floatValue();
        return f;
    }

    public static int toIntUnchecked(Decimal value) {
        return (int) value.value.longValue();
    }

    // Function to truncate the given decimal number.
    public static Decimal truncateTowardZero(Decimal x) {
        // truncate() rounds toward negative infinity, so non-positive values are negated first
        if (isGreaterThan(x, Decimal.Zero))
            return truncate(x);
        else
            return negate(truncate(negate(x)));
    }

    /** x == y (equalsNonNull under the operator's name). */
    public static boolean areEqual(Decimal x, Decimal y) {
        return equalsNonNull(x, y);
    }

    /** x &gt; y (isGreaterThan under the operator's name). */
    public static boolean greaterThan(Decimal x, Decimal y) {
        return isGreaterThan(x, y);
    }

    public static boolean isGreaterThan(Decimal x, Decimal y) {
        if (x == null || y == null)
            return false;
        return Decimal.compare(x, y) > 0;
    }

    public static boolean isGreaterOrEqual(Decimal x, Decimal y) {
        if (x == null || y == null)
            return false;
        return Decimal.compare(x, y) >= 0;
    }

    public static boolean isNotEqual(Decimal x, Decimal y) {
        return !equalsNonNull(x, y);
    }

    public static boolean isLessThan(Decimal x, Decimal y) {
        if (x == null || y == null)
            return false;
        return Decimal.compare(x, y) < 0;
    }

    public static boolean isLessOrEqual(Decimal x, Decimal y) {
        if (x == null || y == null)
            return false;

        return Decimal.compare(x, y) <= 0;
    }

    public static Decimal subtractOp(Decimal d1, Decimal d2) {
        return subtract(d1, d2);
    }

    public static Decimal negateOp(Decimal d) {
        return negate(d);
    }

    public static Decimal add(Decimal x, Decimal y) {
        if (x != null && y != null)
            return Decimal.fromBigDecimal(x.value.add(y.value));
        else return null;
    }

    public static Decimal parse(String value) {
        return parseWithStyle(value, 111, null);
    }

    public static Decimal normalize(Decimal value) {
        BigDecimal bigDecimal = value.value;
        String text = bigDecimal.toPlainString();
        String radix = ".";
        // drop trailing fractional zeros one at a time
        while (text.endsWith("0") && text.indexOf(radix) != -1) {
            bigDecimal = bigDecimal.setScale(bigDecimal.scale() - 1);
            text = bigDecimal.toPlainString();
        }

        Decimal result = new Decimal(bigDecimal);
        return result;
    }

    public static int compare(Decimal x, Decimal y) {
        return x.value.compareTo(y.value);
    }

    public static Decimal parseWithStyle(String s, int style, ValueProvider2 provider) {
        if (s == null)
            throw new ArgumentNullException("s");
        if ((style & 0x200) != 0)
            throw new ArgumentException("Decimal.TryParse does not accept AllowHexSpecifier", "style");
        Decimal[] result = {null};
        Decimal.tryParseInternal(s, style, provider, result);
        return result[0];
    }

    public static Decimal parseWithProvider(String value, ValueProvider2 provider) {
        return parseWithStyle(value, 111, provider);
    }

    public static Decimal divide(Decimal x, Decimal y) {
        if (x != null && y != null) {
            if (y.isZero())
                throw new DivideByZeroException();
            if (x.isZero())
                return Decimal.Zero;
            BigDecimal rest = x.value.divide(y.value, 28, RoundingMode.HALF_UP).stripTrailingZeros();
            if (rest.scale() < 0)
                rest = rest.setScale(0, RoundingMode.HALF_UP);
            return fromBigDecimal(rest);
        } else return null;
    }

    public static Decimal subtract(Decimal x, Decimal y) {
        if (x != null && y != null)
            return Decimal.fromBigDecimal(x.value.subtract(y.value));
        else return null;
    }

    public static byte toUByte(Decimal value) {
        if (isGreaterThan(value, ofInt(255)) || isLessThan(value, Decimal.Zero))
            throw new OverflowException("Value is greater than Byte.MaxValue or less than Byte.MinValue");
        return truncateTowardZero(value).value.byteValue();
    }

    public static double toDouble(Decimal x) {
        return x.value.doubleValue();
    }

    public String formatWithProvider(ValueProvider2 provider) {
        return localize("G", provider);
    }

    public boolean isZero() {
        return this.valueEquals(Decimal.Zero);
    }

    @Override
    public byte readByte(ValueProvider2 provider) {
        return Converter.toByte(this);
    }

    @Override
    public Decimal readValue(ValueProvider2 provider) {
        return this;
    }

    @Override
    public Object clone() {
        return getValue4();
    }

    @Override
    public float readFloat(ValueProvider2 provider) {
        return Converter.toSingle(this);
    }

    @Override
    public int readInt(ValueProvider2 provider) {
        return Converter.toInt32(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Decimal o) {
            return Decimal.valuesEqual(o, this);
        } else {
            if (obj instanceof Integer) {
                Decimal o = Decimal.ofInt(Converter.toInt32(obj));
                return this.valueEquals(o);
            } else if (obj instanceof Long) {
                Decimal o = Decimal.ofLong(Converter.toInt64(obj));
                return this.valueEquals(o);
            } else if (obj instanceof Double) {
                try {
                    Decimal o = Decimal.doubleToDecimal(Converter.toDouble(obj));
                    return this.valueEquals(o);
                } catch (OverflowException e) {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public char readChar(ValueProvider2 provider) {
        throw new InvalidCastException();
    }

    @Override
    public String localize(String format, ValueProvider2 locator) {
        return DoubleFormatter.formatDecimal(format, Decimal.toBigDecimal(this), locator);
    }

    @Override
    public boolean readBoolean(ValueProvider2 provider) {
        return Converter.toBoolean(this);
    }

    @Override
    public int hashCode() {
        return value.stripTrailingZeros().hashCode();
    }

    @Override
    public double readDouble(ValueProvider2 provider) {
        return Converter.toDouble(this);
    }

    @Override
    public long readLong(ValueProvider2 provider) {
        return Converter.toInt64(this);
    }

    @Override
    public short readShort(ValueProvider2 provider) {
        return Converter.toInt16(this);
    }

    @Override
    public Decimal getValue4() {
        Decimal other = new Decimal();
        this.copyTo(other);
        return other;
    }

    public void copyTo(Decimal other) {
        other.value = this.value;
    }

    @Override
    public String toString() {
        return localize("G", null);
    }

    @Override
    public int compareTo(Decimal o) {
        return Decimal.compare(this, o);
    }

    public boolean valueEquals(Decimal other) {
        return Decimal.valuesEqual(other, this);
    }

    // The names other callers use for the factories above.

    public static Decimal valueOf(long value) {
        return fromLong(value);
    }

    public static Decimal fromFloat(Float value) {
        return fromSingle(value);
    }

    public static Decimal parseWithStyles(String s, int style, ValueProvider2 provider) {
        return parseWithStyle(s, style, provider);
    }
}
