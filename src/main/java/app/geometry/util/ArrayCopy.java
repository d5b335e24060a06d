/*
 * Makes null-preserving copies of primitive arrays. Each method allocates a new array of the
 * input's length and fills it with System.arraycopy, or returns null when given null.
 * copyByteArray and copyIntArray give the same results as copyBytes and copyInts. The copies are
 * one level deep, which for primitives means the element values themselves.
 */
package app.geometry.util;

public final class ArrayCopy {
    
    /**
     * Example: {1, 2, 3} yields a separate array holding {1, 2, 3}, so writing into the copy
     * leaves the input unchanged. An empty array yields a new empty array rather than null.
     */
    public static byte[] copyBytes(byte[] array)
    {
        byte[] copy;
        if (array != null) {
            copy = new byte[array.length];
            System.arraycopy(array, 0, copy, 0, array.length);
        } else {
            copy = null;
        }
        return copy;
    }

    public static double[] copyDoubles(double[] array)
    {
        double[] copy;
        if (array != null) {
            copy = new double[array.length];
            System.arraycopy(array, 0, copy, 0, array.length);
        } else {
            copy = null;
        }
        return copy;
    }

    public static float[] copyFloats(float[] array)
    {
        float[] copy;
        if (array != null) {
            copy = new float[array.length];
            System.arraycopy(array, 0, copy, 0, array.length);
        } else {
            copy = null;
        }
        return copy;
    }

    public static int[] copyInts(int[] array)
    {
        int[] copy;
        if (array != null) {
            copy = new int[array.length];
            System.arraycopy(array, 0, copy, 0, array.length);
        } else {
            copy = null;
        }
        return copy;
    }

    public static long[] copyLongs(long[] array)
    {
        long[] copy;
        if (array != null) {
            copy = new long[array.length];
            System.arraycopy(array, 0, copy, 0, array.length);
        } else {
            copy = null;
        }
        return copy;
    }

    public static short[] copyShorts(short[] array)
    {
        short[] copy;
        if (array != null) {
            copy = new short[array.length];
            System.arraycopy(array, 0, copy, 0, array.length);
        } else {
            copy = null;
        }
        return copy;
    }

    /**
     * Same result as copyBytes: a fresh array of equal length for non-null input, and null for
     * null.
     */
    public static byte[] copyByteArray(byte[] array)
    {
        byte[] copy;
        if (array != null) {
            copy = new byte[array.length];
            System.arraycopy(array, 0, copy, 0, array.length);
        } else {
            copy = null;
        }
        return copy;
    }

    /**
     * Same result as copyInts: a fresh array of equal length for non-null input, and null for
     * null.
     */
    public static int[] copyIntArray(int[] array)
    {
        int[] copy;
        if (array != null) {
            copy = new int[array.length];
            System.arraycopy(array, 0, copy, 0, array.length);
        } else {
            copy = null;
        }
        return copy;
    }
}
