package a.a.a.x5.b.a.array;

import app.collections.OrdinalComparer;
import a.a.a.x5.b.a.convert.BaseHolder;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidStateException;
import app.convert.NullArgumentException;
import app.convert.NullValueException;
import app.convert.RankException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Comparator;

@Deprecated
public final class ArrayOps
{
    public static int getDimensions(Object array) {
        Class<?> current = array.getClass();
        int count = 0;
        while (current.isArray()) {
            count++;
            current = current.getComponentType();
        }
        return count;
    }

    public static void clearObjects(Object[] array, int index, int length) {
        Arrays.fill(array, index, index + length, null);
    }

    public static void clearBytes(byte[] array, int index, int length) {
        Arrays.fill(array, index, index + length, (byte)0);
    }

    public static int getDimensionLength(Object array, int index) {
        if (array == null) {
            throw new NullValueException("array is null");
        }
        return lengthOfDimension(array, index) + 1;
    }

    public static void checkBounds(byte[] array, int index, int length) {
        if (array == null) {
            throw new NullArgumentException("bytes");
        }
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("offset");
        }
        if (index > array.length - length) {
            throw new ArgumentOutOfRangeException("offset + length");
        }
    }

    public static int validateDimension(Object array, int index) {
        if (array == null) {
            throw new NullValueException();
        }
        if (index < 0 || getDimensions(array) - 1 < index) {
            throw new ArgumentException("invalid dimension");
        }
        return 0;
    }

    public static int binarySearch(Object[] array, int bound, int count, Object key) {
        if (array == null) {
            throw new NullArgumentException("array");
        }
        if (getDimensions(array) > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }
        if (bound < validateDimension(array, 0)) {
            throw new ArgumentOutOfRangeException("index", "index is less than the lower bound of array.");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("length", "Value has to be >= 0.");
        }
        if (bound > validateDimension(array, 0) + getDimensionLength(array, 0) - count) {
            throw new ArgumentException("index and length do not specify a valid range in array.");
        }
        if (array.length == 0) {
            return -1;
        }
        if (key != null && !(key instanceof Comparable)) {
            throw new ArgumentException("value does not support IComparable");
        }
        return binarySearchInternal(array, bound, count, key, null);
    }

    public static int indexOf(Object[] array, Object key, int start, int count) {
        if (array == null) {
            throw new NullArgumentException("array");
        }
        if (start < 0 || start > array.length) {
            throw new ArgumentOutOfRangeException("startIndex");
        }
        if (count < 0 || start + count > array.length) {
            throw new ArgumentOutOfRangeException("count");
        }
        if (key == null) {
            for (int i = start; i < start + count; ++i) {
                if (array[i] == null) return i;
            }
            return -1;
        }
        for (int j = start; j < start + count; ++j) {
            if (!key.equals(array[j])) continue;
            return j;
        }
        return -1;
    }

    public static void reverseRange(byte[] array, int index, int length) {
        if (array == null) {
            throw new NullArgumentException("array");
        }
        if (index < 0 || length < 0) {
            throw new ArgumentOutOfRangeException(index < 0 ? "index" : "length");
        }
        if (array.length - index < length) {
            throw new ArgumentOutOfRangeException("length");
        }
        int i = index;
        int n = index + length - 1;
        while (i < n) {
            byte by = array[i];
            array[i] = array[n];
            array[n] = by;
            ++i;
            --n;
        }
    }

    public static int lengthOfDimension(Object array, int index) {
        int i;
        if (array == null) {
            throw new NullValueException("array is null");
        }
        if (index < 0 || getDimensions(array) - 1 < index) {
            throw new ArgumentException("invalid dimension");
        }
        for (i = 0; i < index; ++i) {
            if ((array = Array.get(array, 0)) != null) continue;
            return -1;
        }
        return Array.getLength(array) - 1;
    }

    private static int binarySearchInternal(Object[] array, int index, int count, Object key, Comparator comparator) {
        if (comparator == null) {
            comparator = OrdinalComparer.invariant;
        }
        int i = index;
        int n = index + count - 1;
        while (i <= n) {
            int median = i + (n - i) / 2;
            Object mid = array[median];
            int result;
            try {
                result = comparator.compare(mid, key);
            }
            catch (Exception exception) {
                throw new InvalidStateException("value is not of the same type", exception);
            }
            if (result == 0) {
                return median;
            }
            if (result > 0) {
                n = median - 1;
                continue;
            }
            i = median + 1;
        }
        // not found: complement of the insertion point
        return ~i;
    }

    public static int lastIndexOf(Object[] array, Object key, int index, int count) {
        if (array == null) {
            throw new NullArgumentException("array");
        }
        if (array.length == 0) {
            return -1;
        }
        if (index < 0 || index >= array.length) {
            throw new ArgumentOutOfRangeException("startIndex");
        }
        if (count < 0 || count > index + 1) {
            throw new ArgumentOutOfRangeException("count");
        }
        int i = index - count + 1;
        while (index >= i) {
            if (ArrayUtil.areEqual(key, array[index])) {
                return index;
            }
            --index;
        }
        return -1;
    }

    public static void clearChars(char[] array, int index, int length) {
        Arrays.fill(array, index, index + length, '\u0000');
    }

    public static void reverse(byte[] array) {
        ArrayOps.reverseRange(array, 0, array.length);
    }

    public static void clearLongs(long[] array, int index, int length) {
        Arrays.fill(array, index, index + length, 0L);
    }

    public static void reverseRange(Object[] array, int index, int length) {
        if (array == null) {
            throw new NullArgumentException("array");
        }
        if (index < 0 || length < 0) {
            throw new ArgumentOutOfRangeException(index < 0 ? "index" : "length");
        }
        if (array.length - index < length) {
            throw new ArgumentOutOfRangeException("length");
        }
        int i = index;
        int n = index + length - 1;
        while (i < n) {
            Object object = array[i];
            array[i] = array[n];
            array[n] = object;
            ++i;
            --n;
        }
    }

    public static void reverse(Object[] array) {
        ArrayOps.reverseRange(array, 0, array.length);
    }

    public static <T> T[] newArray(Class<T> elementType, int size) {
        int i;
        boolean bl = BaseHolder.class.isAssignableFrom(elementType);
        Object[] objectArray = (Object[])Array.newInstance(elementType, size);
        if (bl) {
            try {
                Constructor<T> constructor = elementType.getConstructor(new Class[0]);
                i = 0;
                while (i < objectArray.length) {
                    objectArray[i] = constructor.newInstance(new Object[0]);
                    ++i;
                }
            }
            catch (Exception exception) {
                throw new RuntimeException(exception);
            }
        }
        return (T[])objectArray;
    }
}
