/*
 * Static helpers for reflective array work: a copy that clones TypedValue elements, bounds checks,
 * zero-filling ranges, creating prefilled arrays, measuring dimensions, linear searches and
 * in-place reversal. Range methods take a start index followed by a count, so they cover indices
 * start through start + count - 1.
 */
package app.convert;

import app.value.TypedValue;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.Arrays;

@Deprecated
public final class ArrayUtils {
  /**
   * Copies like System.arraycopy, except that when the source component type is TypedValue or a
   * subtype, each element is replaced by its cloneValue() result so the destination does not share
   * those objects.
   */
  public static void arraycopy(Object src, int srcPos, Object dest, int destPos, int length) {
		if (dest == null) {
			throw new ArgumentNullException("dest");
		}
		// When both arrays hold only nulls, copying would change nothing, so the method returns
		// early.
		if (isAllNull(src) && isAllNull(dest)) {
			return;
		}
		// Component types must match unless either side is Object[]; String[] to Object[] passes,
		// while String[] to Integer[] throws.
		if (src.getClass().getComponentType() != dest.getClass().getComponentType() && src.getClass().getComponentType() != Object.class && dest.getClass().getComponentType() != Object.class) {
			throw new InvalidCastException(src.getClass().getComponentType() + " != " + dest.getClass().getComponentType());
		}
		if (TypedValue.class.isAssignableFrom(src.getClass().getComponentType())) {
			// The clones are gathered in a temporary array and then written with a single
			// System.arraycopy.
			Object[] tArr = new Object[length];
			for (int i = 0; i < length; i++) {
				Object obj = ((TypedValue) Array.get(src, srcPos + i)).cloneValue();
				Array.set(tArr, i, obj);
			}
			System.arraycopy(tArr, 0, dest, destPos, length);
		} else {
			System.arraycopy(src, srcPos, dest, destPos, length);
		}
	}

  /**
   * The final test compares offset with the array length minus the count instead of adding offset
   * and count, so a large sum cannot overflow; with 10 bytes, offset 8 and length 3, it throws.
   */
  public static void checkBounds(byte[] bArr, int i, int i2) {
		if (bArr == null) {
			throw new ArgumentNullException("bytes");
		}
		if (i2 < 0) {
			throw new ArgumentOutOfRangeException("length");
		}
		if (i < 0) {
			throw new ArgumentOutOfRangeException("offset");
		}
		if (i > bArr.length - i2) {
			throw new ArgumentOutOfRangeException("offset + length");
		}
	}

  /**
   * Zeroes i2 elements starting at i; clearBytes(b, 2, 3) clears indices 2, 3 and 4, and the char,
   * long and Object variants work the same way.
   */
  public static void clearBytes(byte[] bArr, int i, int i2) {
		Arrays.fill(bArr, i, i2 + i, (byte) 0);
	}

  public static void clearChars(char[] cArr, int i, int i2) {
		Arrays.fill(cArr, i, i2 + i, (char) 0);
	}

  public static void clearLongs(long[] jArr, int i, int i2) {
		Arrays.fill(jArr, i, i2 + i, 0L);
	}

  public static void clearObjects(Object[] objArr, int i, int i2) {
		Arrays.fill(objArr, i, i2 + i, (Object) null);
	}

  /**
   * For TypedValue subtypes, each slot gets a new instance from the public no-argument
   * constructor; other slots stay null. Reflection failures are rethrown wrapped in a
   * RuntimeException.
   */
  public static <T> T[] newArray(Class<T> cls, int i) {
		boolean isAssignableFrom = TypedValue.class.isAssignableFrom(cls);
		Object[] tArr = (Object[]) Array.newInstance(cls, i);
		if (isAssignableFrom) {
			try {
				Constructor<T> declaredConstructor = cls.getConstructor(new Class[0]);
				for (int i2 = 0; i2 < tArr.length; i2++) {
					tArr[i2] = declaredConstructor.newInstance(new Object[0]);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return (T[]) tArr;
	}

  public static int getLength(Object obj, int i) {
		if (obj == null) {
			throw new NullReferenceException("array is null");
		}
		// Adds one back to the highest index, so a null element met on the way gives -1 + 1 = 0.
		return getDimensionLength(obj, i) + 1;
	}

  /**
   * Counts array nesting in the runtime class: int[][] gives 2 and a non-array gives 0.
   */
  public static int getDimensions(Object obj) {
		int i = 0;
		for (Class<?> cls = obj.getClass(); cls.isArray(); cls = cls.getComponentType()) {
			i++;
		}
		return i;
	}

  /**
   * Follows element 0 at each outer level and returns the length minus one; for new int[3][5],
   * dimension 1 gives 4. Only the first row is measured.
   */
  public static int getDimensionLength(Object obj, int i) {
		if (obj == null) {
			throw new NullReferenceException("array is null");
		}
		if (i < 0 || getDimensions(obj) - 1 < i) {
			throw new ArgumentException("invalid dimension");
		}
		for (int i2 = 0; i2 < i; i2++) {
			obj = Array.get(obj, 0);
			if (obj == null) {
				return -1;
			}
		}
		return Array.getLength(obj) - 1;
	}

  /**
   * startIndex may equal the array length when count is 0. A null target matches by reference, and
   * any other target uses its equals method.
   */
  public static int indexOf(Object[] objArr, Object obj, int startIndex, int count) {
		if (objArr == null) {
			throw new ArgumentNullException("array");
		}
		if (startIndex < 0 || startIndex > objArr.length) {
			throw new ArgumentOutOfRangeException("startIndex");
		}
		int startIndex2 = count + startIndex;
		if (count < 0 || startIndex2 > objArr.length) {
			throw new ArgumentOutOfRangeException("count");
		}
		if (obj == null) {
			while (startIndex < startIndex2) {
				if (objArr[startIndex] == null) {
					return startIndex;
				}
				startIndex++;
			}
		} else {
			while (startIndex < startIndex2) {
				if (obj.equals(objArr[startIndex])) {
					return startIndex;
				}
				startIndex++;
			}
		}
		return -1;
	}

  /**
   * Searches backward over indices i down to i - i2 + 1; with i = 5 and i2 = 3 it checks 5, 4 and
   * 3. The limit i2 <= i + 1 keeps the search at or above index 0.
   */
  public static int lastIndexOf(Object[] objArr, Object obj, int i, int i2) {
		if (objArr == null) {
			throw new ArgumentNullException("array");
		}
		if (objArr.length == 0) {
			return -1;
		}
		if (i < 0 || i >= objArr.length) {
			throw new ArgumentOutOfRangeException("startIndex");
		}
		if (i2 < 0 || i2 > i + 1) {
			throw new ArgumentOutOfRangeException("count");
		}
		int i3 = (i - i2) + 1;
		while (i >= i3) {
			if (ObjectHelper.equalsNullSafe(obj, objArr[i])) {
				return i;
			}
			i--;
		}
		return -1;
	}

  private static boolean isAllNull(Object obj) {
		if (obj != null) {
			for (int i = 0; i < Array.getLength(obj); i++) {
				if (Array.get(obj, i) != null) {
					return false;
				}
			}
		}
		return true;
	}

  public static void reverseBytes(byte[] bArr) {
		reverseBytesRange(bArr, 0, bArr.length);
	}

  /**
   * Swaps elements from both ends toward the middle; index 1 with length 4 swaps 1 with 4 and 2
   * with 3. A length of 0 or 1 changes nothing.
   */
  public static void reverseBytesRange(byte[] bArr, int i, int i2) {
		if (bArr == null) {
			throw new ArgumentNullException("array");
		}
		if (i < 0 || i2 < 0) {
			throw new ArgumentOutOfRangeException(i < 0 ? "index" : "length");
		}
		if (bArr.length - i < i2) {
			throw new ArgumentOutOfRangeException("length");
		}
		int i3 = (i + i2) - 1;
		while (i < i3) {
			byte b = bArr[i];
			bArr[i] = bArr[i3];
			bArr[i3] = b;
			i++;
			i3--;
		}
	}

  public static void reverseObjects(Object[] objArr) {
		reverseObjectsRange(objArr, 0, objArr.length);
	}

  public static void reverseObjectsRange(Object[] objArr, int i, int i2) {
		if (objArr == null) {
			throw new ArgumentNullException("array");
		}
		if (i < 0 || i2 < 0) {
			throw new ArgumentOutOfRangeException(i < 0 ? "index" : "length");
		}
		if (objArr.length - i < i2) {
			throw new ArgumentOutOfRangeException("length");
		}
		int i3 = (i + i2) - 1;
		while (i < i3) {
			Object obj = objArr[i];
			objArr[i] = objArr[i3];
			objArr[i3] = obj;
			i++;
			i3--;
		}
	}
}
