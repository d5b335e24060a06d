package app.numeric;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BaseHolder;
import app.codec.rangecoder.MotionVector;
import xmp.error.XmpBaseException;

import java.util.Arrays;

/**
 * Utility class that contains methods that do not have appropriate variant in standard java libraries.
 */
public final class NumericUtils {
    /**
     * Converts to byte given value (double) from range [0.0; 255.0] to byte.
     *
     * @param value Value between 0 and 255 inclusively.
     * @return Byte value of the number.
     */
    public static byte clampToByte(double value) {
        // Upper bound is 127 - (-128) = 255. Values are truncated, so 200.7 becomes 200, which as
        // a byte is -56.
        return (byte)NumericUtils.clampToInt(value, 0, (int)Byte.MAX_VALUE - (int)Byte.MIN_VALUE);
    }

    /**
     * Clamp specified value to the specified range.
     *
     * @param value    Value to clamp.
     * @param minValue Minimum possible value.
     * @param maxValue Maximum possible value.
     * @return Clamped value.
     */
    public static double clamp(double value, double minValue, double maxValue) {
        // NaN fails both comparisons and is returned unchanged.
        return value < minValue ? minValue : (value > maxValue ? maxValue : value);
    }

    /**
     * Clamp specified double value to the specified int range and returns converted value.
     *
     * @param value    Value to clamp.
     * @param minValue Minimum possible value.
     * @param maxValue Maximum possible value.
     * @return Clamped and converted value.
     */
    public static int clampToInt(double value, int minValue, int maxValue) {
        // The cast truncates toward zero after clamping; NaN becomes 0.
        return (int)NumericUtils.clamp(value, minValue, maxValue);
    }

    /**
     * Calculates the binary logarithm of the given value rounded toward zero.
     *
     * @param value Positive value.
     * @return Binary logarithm of number rounded to zero.
     */
    public static int log2(int value) {
        // Zero and negative values have no logarithm and are rejected.
        if (value <= 0) throw new ArgumentException(StringUtils2.concatStrings(IntConversions.toString(value), " <= 0"));

        // Counts the shifts until the value is 0, minus one; 8 gives 3, and 10 also gives 3.
        int result = -1;
        while (value > 0) {
            value >>= 1;
            result++;
        }
        return result;
    }

    /**
     * Aligns the given value up to the nearest multiple of alignment.
     *
     * @param value     Value to align.
     * @param alignment Alignment value, must be power of two.
     * @return Result of the align operation.
     */
    public static int alignUp(int value, int alignment) {
        // Works only for a power-of-two alignment; alignUp(13, 8) is 16 and alignUp(16, 8) stays
        // 16.
        return (value + alignment - 1) & ~(alignment - 1);
    }

    public static void fillBytes(byte[] array, byte value, boolean isZero, int index, int count) {
        // A count of -1 means fill to the end of the array. isZero overrides value with 0.
        Arrays.fill(array, index, count == -1 ? array.length : index + count, isZero ? (byte)0 : value);
    }

    public static void swapFirstByte(byte[] aOrigin, byte[] bOrigin) {
        byte c = bOrigin[0];
        bOrigin[0] = aOrigin[0];
        aOrigin[0] = c;
    }

    public static void swapRange(byte[] aOrigin, byte[] bOrigin, int aIndex, int bIndex, int count) {
        // A count of -1 swaps aOrigin.length bytes. The b range is saved first so that neither
        // range is lost.
        byte [] b = new byte[count == -1 ? aOrigin.length : count];

        System.arraycopy(bOrigin, bIndex, b, 0, b.length);
        System.arraycopy(aOrigin, aIndex, bOrigin, bIndex, b.length);
        System.arraycopy(b, 0, aOrigin, aIndex, b.length);

    }

    public static void swapFirstElement(MotionVector[] aOrigin, MotionVector[] bOrigin){
        MotionVector c = bOrigin[0];
        bOrigin[0] = aOrigin[0];
        aOrigin[0] = c;
    }

    /** A float result taken on at float precision into double arithmetic. */
    public static double narrow(float value) {
        return value;
    }

    public static <T> void fillArray (T[] array, T value, boolean isNew) {
        NumericUtils.fillArrayRange(array, value, isNew, 0, -1);
    }

    /**
     * A count of -1 runs to the end of the array.
     */
    public static <T> void fillArrayRange(T[] array, T value, boolean isNew, int index, int count) {
        int boundary = count == -1 ? array.length : index + count;
        int i = index;
        for(; i < boundary; i++){
            if (isNew){
                try {
                    // isNew ignores value and puts a fresh no-arg instance of the element type in
                    // every slot. Any failure is wrapped in XmpBaseException.
                    array[i] =  (T) array.getClass().getComponentType().newInstance();
                } catch (Exception e){
                    throw new XmpBaseException(e.getMessage(), e);
                }
            } else {
                if (value == null) {
                    array[i] = null;
                } else {
                    // Holder values are copied into the element already in the slot, which must
                    // not be null. Other values share one reference across all slots.
                    if (value instanceof BaseHolder) {
                        ((BaseHolder)value).assign(array[i]);
                    } else {
                        array[i] = value;
                    }
                }
            }
        }
    }

    public static double roundTo6(double d) {
        if (!Double.isInfinite(d) && !Double.isNaN(d)) {
            // 1.23456789 becomes 1.234568. Infinities and NaN are returned as given.
            return (double)Math.round(d * 1000000.0D) / 1000000.0D;
        } else {
            return d;
        }
    }

    /**
     * Perform a number division with round up procedure.
     *
     * @param num   Number to divide.
     * @param denom Number by which to divide.
     * @return Result of the division.
     */
    public static int ceilDiv(int num, int denom) {
        // Meant for positive operands; ceilDiv(7, 2) is 4.
        return (num + denom - 1) / denom;
    }

    public static int max(int firstValue, int secondValue) {
        // On equal values both give the first argument.
        return secondValue > firstValue ? secondValue : firstValue;
    }

    public static int min(int firstValue, int secondValue) {
        return secondValue > firstValue ? firstValue : secondValue;
    }
}
