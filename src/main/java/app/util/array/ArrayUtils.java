/*
 * Holds shared empty primitive arrays and two in-place helpers: one reverses a byte array, the
 * other sorts an int key array while carrying a parallel value array along.
 */
package app.util.array;

import java.util.Arrays;

public final class ArrayUtils {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final short[] EMPTY_SHORTS = new short[0];
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final float[] EMPTY_FLOATS = new float[0];
    public static final double[] EMPTY_DOUBLES = new double[0];

    /**
     * Swaps mirrored pairs up to the midpoint. For {1,2,3,4,5}, k is 2, so indexes 0↔4 and 1↔3
     * swap and 3 stays put; an empty array skips the loop.
     */
    public static void reverse(byte[] array) {
       int k = array.length / 2;
       int N = array.length - 1;
       for (int i = 0; i < k; i++) {
           byte ai = array[i];
           int k2 = N - i;
           array[i] = array[k2];
           array[k2] = ai;
       }
    }
    
    static final class IntPair {
        int key;
        int value;
        IntPair(int k, int v) {
            key = k;
            value = v;
        }
    }

    /**
     * Pairs keep each value with its key through the sort, so keys {3,1,2} with values {30,10,20}
     * become {1,2,3} and {10,20,30}. Arrays.sort on objects is stable, so equal keys keep their
     * input order.
     */
    public static void sortByKey(int[] keys, int[] values) {
        if (keys == null || values == null || keys.length != values.length)
            throw new ArrayIndexOutOfBoundsException("Keys and values must have the same length!");

        int N = keys.length;
        IntPair[] tempArray = new IntPair[N];
        for (int n = 0; n < keys.length; n++)
            tempArray[n] = new IntPair(keys[n], values[n]);

        Arrays.sort(tempArray, new IntPairComparator());
        for (int m = 0; m < N; m++) {
            keys[m] = tempArray[m].key;
            values[m] = tempArray[m].value;
        }
    }
}
