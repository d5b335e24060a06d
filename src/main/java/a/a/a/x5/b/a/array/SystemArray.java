package a.a.a.x5.b.a.array;

import java.lang.reflect.Array;
import java.security.InvalidParameterException;
import java.util.Comparator;
import java.util.Iterator;

import a.a.a.x5.b.a.array.Internal;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.IndexedList;
import array.access.ArrayAccessor;
import app.collections.Buffer2;
import app.collections.Cursor;
import app.collections.IndexedBuffer;
import app.collections.OrdinalComparer;
import app.collections.Traversable;
import app.collections4.Comparer;
import app.collect.util.Equivalence;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidCastException;
import app.convert.EncodingException;
import app.convert.IndexRangeException;
import app.convert.InvalidStateException;
import app.convert.NotImplementedException;
import app.convert.NullArgumentException;
import app.convert.RankException;
import app.convert.RankTooLargeException;
import app.convert.StoreException;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Wraps Java arrays and provides methods for creating, manipulating, searching,
 * and sorting them.
 */
@Internal
public abstract class SystemArray implements Copyable, Buffer2, Traversable, IndexedBuffer {
  /**
   * A fixed-size list view over a SystemArray. Reads and element writes go straight to the array,
   * and any change to the size throws.
   */
  static final class FixedSizeList<T> implements IndexedList<T> {
    final class FixedSizeListIterator<T> implements Enumerator<T> {
      @Override
      public final void dispose() {
        // Do nothing, our enumerator does not hold any disposable resources
      }

      @Override
      public final boolean hasNext() {
        return iterator.hasNext();
      }

      @Override
      @SuppressWarnings("unchecked")
      public final T next() {
        return (T) iterator.next();
      }

      @Override
      public final void remove() {
        iterator.remove();
      }

      private FixedSizeList outer;

      /**
       * The array's own cursor, so remove() fails the same way the array's cursor does.
       */
      private Cursor iterator;

      private FixedSizeListIterator() {
        outer = FixedSizeList.this;
        iterator = outer.array.cursor();
      }
    }

    private SystemArray array;

    @Override
    public final void insert(int index, Object value) {
      array.set(index, value);
    }

    @Override
    public final int indexOfItem(Object value) {
      return array.indexOf(value);
    }

    @Override
    public final Object getAt(int index) {
      return array.get(index);
    }

    @Override
    public final void clear() {
      throw new UnsupportedFormatException("Collection is read-only");
    }

    @Override
    public final void addItem(Object value) {
      throw new UnsupportedFormatException("Collection is of a fixed size");
    }

    @Override
    public final void removeItemAt(int index) {
      throw new UnsupportedFormatException("Collection is of a fixed size");
    }

    @Override
    public final Enumerator<T> enumerator() {
      return new FixedSizeListIterator<T>();
    }

    @Override
    public final Iterator iterator() {
      return enumerator();
    }

    @Override
    public final void copyToArray(Object[] items, int index) {
      array.copyTo(wrapVector(items), index);
    }

    @Override
    public final void insertAt(int index, Object value) {
      throw new UnsupportedFormatException("Collection is of a fixed size");
    }

    @Override
    public final int size() {
      return array.getTotalLength();
    }

    @Override
    public final boolean removeItem(Object value) {
      throw new UnsupportedFormatException("Collection is of a fixed size");
    }

    private FixedSizeList(SystemArray array) {
      this.array = array;
    }

    // The list's members under the names IndexedList gives them.

    @Override
    public final int indexOf(Object value) {
      return indexOfItem(value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final T get(int index) {
      return (T) getAt(index);
    }

    @Override
    public final void removeAt(int index) {
      removeItemAt(index);
    }

    @Override
    public final Object set(int index, T value) {
      Object old = getAt(index);
      insert(index, value);
      return old;
    }

    @Override
    public final boolean add(T value) {
      addItem(value);
      return true;
    }

    @Override
    public final void copyTo(Object[] items, int index) {
      copyToArray(items, index);
    }

    @Override
    public final boolean remove(Object value) {
      return removeItem(value);
    }
  }

  static class ArrayInfo {
    private final Class<?> elementType;

    private final int rank;

    private final int[] lengths;

    private final long flatLength;

    /**
     * Reads the rank and dimension lengths of a Java array. When 'jagged' is true, the type walk
     * stops after 'rank' levels, so the element type may itself be an array type (int[][] wrapped
     * with rank 1 gets element type int[]). When 'jagged' is false, the walk runs to the innermost
     * non-array type.
     */
    private ArrayInfo(Object array, int rank, boolean jagged) {
      Class<?> current = array.getClass().getComponentType();
      Class<?> parent = null;
      int actualRank = 0;
      for (; current != null; actualRank++, parent = current, current = current.getComponentType()) {
        if (jagged && actualRank == rank) {
          break;
        }
      }
      if (actualRank == 0)
        throw new ArgumentException("Array required");
      if (rank > actualRank)
        throw new ArgumentException("Required arrays dimension doesn't match to actual", "rank");
      this.rank = rank;
      elementType = parent;
      lengths = new int[rank];
      for (int i = 0; i < rank; i += 1) {
        this.lengths[i] = -1;
      }
      ArrayAccessor intAccessor = ArrayAccessor.getDefaultAccessor();
      ArrayAccessor access = ArrayAccessor.forType(elementType);
      int componentIndex = 0;
      int len = 1;
      // Dimension lengths are read only from element 0 at each level, so the array is treated as
      // rectangular. If a null row is reached while 'jagged' is false, the loop ends and the call
      // throws "Jagged array not expected".
      while (array != null || jagged) {
        boolean advance = componentIndex < rank - 1;
        int dimLength = advance ? intAccessor.length(array) : access.length(array);
        len *= dimLength;
        // Once any dimension has length 0, the walk stops. The remaining entries of 'lengths' stay
        // -1, so getDimLength reports 0 for them, and flatLength is 0.
        if (len != 0) {
          // 'lengths' holds upper bounds (length - 1), not lengths. For int[2][3] it holds {1, 2}
          // and flatLength is 6.
          lengths[componentIndex] = dimLength - 1;
          if (advance) {
            array = getElement(intAccessor, array, 0);
            componentIndex += 1;
            continue;
          }
        }
        flatLength = len;
        return;
      }
      throw new ArgumentException("Jagged array not expected", "array");
    }
  }

  static abstract class ArrayBase extends SystemArray {
    private final ArrayInfo info;

    private final Object data;

    private final ArrayAccessor accessor;

    ArrayBase(Object array, int rank, boolean jagged) {
      this(array, new ArrayInfo(array, rank, jagged));
    }

    private ArrayBase(Object array, ArrayInfo info) {
      data = array;
      this.info = info;
      accessor = ArrayAccessor.forType(info.elementType);
    }

    @Override
    protected final Object getArray() {
      return data;
    }

    @Override
    protected final ArrayInfo getInfo() {
      return info;
    }

    @Override
    protected final ArrayAccessor getAccessor() {
      return accessor;
    }

    @Override
    public Iterator iterator() {
      return super.cursor();
    }

  }

  static final class VectorArray extends ArrayBase {
    @Override
    protected final void setIndexed(Object value, int... indices) {
      // Only the first index is used; any extra indices are ignored.
      int index = indices[0];
      Class<?> elementType = getInfo().elementType;
      if (value == null && elementType.isPrimitive()) {
        value = ValueConverter.newDefault(elementType);
      }
      if (value != null && !TypeChecks.isAssignable(value.getClass(), elementType)
          && (elementType.isPrimitive() || TypeChecks.getWrapper(elementType) != null))
        throw new ArgumentException(
            "Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
      try {
        setElement(getAccessor(), getArray(), index, value);
      } catch (ArgumentOutOfRangeException e) {
        throw e;
      } catch (Exception e) {
        throw new StoreException("Cannot save value in this array");
      }
    }

    @Override
    protected final Object getItem(int index) {
      return getValueAt(index);
    }

    private VectorArray(Object array, boolean jagged) {
      super(array, 1, jagged);
    }

    @Override
    protected final Object getValueAt(int... indices) {
      return getElement(getAccessor(), getArray(), indices[0]);
    }

    @Override
    protected final ElementCursor createCursor(int lowerBound, int totalLength) {
      return new LinearCursor(this, lowerBound, totalLength);
    }

    @Override
    protected final void setItem(Object value, int index) {
      setIndexed(value, index);
    }

  }

  static interface Swapper {
    public void swap(int a, int b);

  }

  /**
   * A cursor that can also write the element it currently points at.
   */
  static interface ElementCursor extends Copyable, Cursor, Cloneable {
    public void setCurrent(Object value);

  }

  static final class MultiDimCursor implements ElementCursor {
    private final SystemArray array;

    private int[] indices;

    private int current;

    private int lower;

    private int upper;

    private boolean done;

    /**
     * The index vector is cloned so that a copied cursor advances independently of the original.
     */
    private MultiDimCursor(MultiDimCursor cursor) {
      array = cursor.array;
      upper = cursor.upper;
      current = cursor.current;
      lower = cursor.lower;
      done = cursor.done;
      indices = cursor.indices.clone();
    }

    private void checkState() {
      if (current < lower)
        throw new InvalidStateException("Enumeration has not started");
      if (done)
        throw new InvalidStateException("Enumeration has already ended");
    }

    @Override
    public final void setCurrent(Object value) {
      checkState();
      array.setIndexed(value, indices);
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
      return new MultiDimCursor(this);
    }

    @Override
    public final boolean hasNext() {
      if (done)
        return false;
      // 'current' counts elements linearly and is what checkState tests. 'indices' is advanced
      // separately like an odometer.
      if (++current > upper) {
        done = true;
      } else {
        /*
         * Looks like:
         * for (int i0 = 0; i0< lengths[0]; i0++)
         * for (int i1 = 0; i1 < lengths[1]; i1++)
         * ....
         * for (int in-1 = 0; in-1 < lengths[n-1]; i_n-1++)
         */
        int rankMinusOne = array.getRank() - 1;
        // The last index is bumped, then any overflow carries leftwards. For a 2x3 array, {0, 2}
        // becomes {0, 3}; that resets to {0, 0} and carries to {1, 0}. The loop keeps going down,
        // so a carry can ripple through several dimensions.
        indices[rankMinusOne] += 1; // Increase only the last index
        for (int j = rankMinusOne; j >= 0; j -= 1) {
          if (indices[j] > array.getUpperBound(j)) {
            // An overflow in dimension 0 means every combination has been visited, so enumeration
            // ends.
            if (j == 0) {
              done = true;
              indices[0] = array.getLowerBound(0);
              break;
            }
            for (int k = j; k < rankMinusOne + 1; k += 1) {
              indices[k] = array.getLowerBound(k);
            }
            indices[j - 1] += 1;
          }
        }
      }
      return !done;
    }

    @Override
    public final Object next() {
      checkState();
      return array.getValueAt(indices);
    }

    @Override
    public final void remove() {
      throw new UnsupportedFormatException("Collection was of a fixed size.");
    }

    public final void reset() {
      current = lower - 1;
      int length = array.getRank();
      // Fake the array to be one-dimensional
      int linearIndex[] = { lower };
      int len = 1;
      for (int i = length - 1; i >= 0; i -= 1) {
        int dimLength = array.getDimLength(i);
        // A zero-length dimension has nothing to split; the cursor starts out done.
        int quotient = dimLength == 0 ? 0 : MathOps.divRem(linearIndex[0], dimLength, linearIndex);
        indices[i] = dimLength == 0 ? 0 : linearIndex[0];
        linearIndex[0] = quotient;
        len *= dimLength;
      }
      int lastDimLength = array.getDimLength(indices.length - 1);
      // The last index is set one step before the start, so the first hasNext call moves onto the
      // first element instead of skipping it.
      indices[indices.length - 1] -= 1;
      // The product is zero if any dimension is empty. An empty range (totalLength 0) also makes
      // the cursor finished from the start.
      done = len * lastDimLength == 0 || lower > upper;
    }

    MultiDimCursor(SystemArray array, int lowerBound, int totalLength) {
      this.array = array;
      lower = lowerBound;
      upper = lowerBound + totalLength - 1;
      indices = new int[array.getRank()];
      reset();
    }

  }

  static final class LinearCursor implements ElementCursor {
    private final SystemArray source;

    private int lower;

    private int current;

    private int upper;

    private boolean done;

    private LinearCursor(LinearCursor cursor) {
      source = cursor.source;
      lower = cursor.lower;
      current = cursor.current;
      upper = cursor.upper;
      done = cursor.done;
    }

    private void checkState() {
      if (current < lower)
        throw new InvalidStateException("Enumeration has not started.");
      if (done)
        throw new InvalidStateException("Enumeration has already ended");
    }

    @Override
    public final void setCurrent(Object value) {
      checkState();
      source.setItem(value, current);
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
      return new LinearCursor(this);
    }

    @Override
    public final boolean hasNext() {
      if (done)
        return false;
      // 'current' starts at lower - 1, so the first call moves onto 'lower'. A range of 0 elements
      // is finished from the start.
      done = ++current > upper;
      return !done;
    }

    @Override
    public final Object next() {
      checkState();
      return source.getItem(current);
    }

    @Override
    public final void remove() {
      throw new UnsupportedFormatException("Collection was of a fixed size.");
    }

    public final void reset() {
      current = lower - 1;
      done = lower > upper;
    }

    public LinearCursor(SystemArray source, int lowerBound, int totalLength) {
      this.source = source;
      lower = lowerBound;
      upper = lowerBound + totalLength - 1;
      reset();
    }

  }

  static final class MultiDimArray extends ArrayBase {
    @Override
    protected final Object getItem(int index) {
      return getValueAt(toIndices(index));
    }

    @Override
    protected final Object getValueAt(int... indices) {
      if (getInfo().rank != indices.length)
        throw new ArgumentException("Indices length does not match the array rank.");
      Object result = getArray();
      for (int i = 0; i < indices.length; i += 1) {
        // Outer levels hold sub-arrays and are read with the default accessor. Only the innermost
        // level uses the element-type accessor.
        ArrayAccessor accessor = i == indices.length - 1 ? getAccessor() : ArrayAccessor.getDefaultAccessor();
        result = getElement(accessor, result, indices[i]);
      }
      return result;
    }

    private int[] toIndices(int index) {
      ArrayInfo info = getInfo();
      int[] indices = new int[info.rank];
      // Row-major decomposition that starts from the last dimension. For a 2x3 array, index 4
      // gives 4 % 3 = 1, then 1 % 2 = 1, so {1, 1}, and 1 * 3 + 1 = 4.
      for (int i = info.rank - 1; i >= 0; i -= 1) {
        int length = getDimLength(i);
        indices[i] = index % length;
        index /= length;
      }
      return indices;
    }

    private MultiDimArray(Object array, int rank, boolean jagged) {
      super(array, rank, jagged);
    }

    @Override
    protected final ElementCursor createCursor(int lowerBound, int totalLength) {
      return new MultiDimCursor(this, lowerBound, totalLength);
    }

    @Override
    protected final void setItem(Object value, int index) {
      setIndexed(value, toIndices(index));
    }

  }

  /**
   * True when the ranges [i0, i0+length) and [i1, i1+length) share elements and start at different
   * places. overlaps(2, 4, 3) is true because 2..4 and 4..6 share 4. Equal starts give false.
   */
  private static boolean overlaps(int i0, int i1, int length) {
    return i0 < i1 && i0 + length > i1 || i1 < i0 && i1 + length > i0;
  }

  /**
   * An out-of-range read becomes IndexRangeException. setElement maps the same failure on a write
   * to ArgumentOutOfRangeException instead.
   */
  private static Object getElement(ArrayAccessor accessor, Object array, int index) {
    try {
      return accessor.get(array, index);
    } catch (ArrayIndexOutOfBoundsException e) {
      throw new IndexRangeException("index is outside the range of valid indexes for the current Array", e);
    }
  }

  private static void setElement(ArrayAccessor accessor, Object array, int index, Object value) {
    try {
      accessor.set(array, index, value);
    } catch (ArrayIndexOutOfBoundsException e) {
      throw new ArgumentOutOfRangeException("index is outside the range of valid indexes for the current Array", e);
    } catch (ArrayStoreException e) {
      throw new StoreException(e.getMessage());
    }
  }

  /**
   * Returns the Java array wrapped by 'array'.
   * 
   * @param array
   *          Wrapper of the array.
   * @return Java array
   */
  /**
   * A new one-dimensional array of the type; for value types (structs) every element is a new
   * default instance, as in an array of structs.
   */
  public static SystemArray createInstance(TypeInfo type, int length) {
    Class<?> cls = type.getNativeClass();
    Object array = java.lang.reflect.Array.newInstance(cls, length);
    if (!cls.isPrimitive() && type.isValueType()) {
      for (int i = 0; i < length; i++) {
        java.lang.reflect.Array.set(array, i, ValueConverter.instantiate(cls));
      }
    }
    return wrapVector(array);
  }

  /** The Java array behind a SystemArray (as unwrap); any other object is returned as it is. */
  public static Object unbox(Object array) {
    return array instanceof SystemArray ? unwrap((SystemArray) array) : array;
  }

  /** The object to lock on for this array: the array itself. */
  public Object self() {
    return this;
  }

  public static Object unwrap(SystemArray array) {
    if (array == null)
      throw new NullArgumentException("array is null");
    // Returns the wrapped array itself. Writes through either the wrapper or the array are seen by
    // both.
    return array.getArray();
  }

  /**
   * Private, so only the nested wrapper classes can extend SystemArray.
   */
  private SystemArray() {
  }

  /**
   * Checks if this array contains 'item'.
   * 
   * @param item
   * @return
   */
  public boolean contains(Object item) {
    if (getRank() > 1)
      throw new RankException("Only single dimension arrays are supported.");
    int totalLength = getTotalLength();
    for (int i = 0; i < totalLength; i += 1) {
      if (ArrayUtil.valuesEqual(getItem(i), item))
        return true;
    }
    return false;
  }

  /**
   * Returns underlying Java array.
   * 
   * @return Java array representing the real type
   */
  protected abstract Object getArray();

  /**
   * Returns index of first occurrence of a given value in a range of this array.
   * 
   * @param array
   *          The one-dimensional array to search.
   * @param value
   *          The object to locate in array.
   * @param startIndex
   *          The starting index of the range to search.
   * @param count
   *          The length of the range to search.
   * @return the index of the value, or the lower bound minus one if not found.
   */
  public static int indexOfRange(SystemArray array, Object value, int startIndex, int count) {
    if (array == null)
      throw new NullArgumentException("array");
    if (array.getRank() > 1)
      throw new RankException("Only single dimension arrays are supported.");
    // (startIndex - 1) > (upperBound - count) is the same as startIndex + count > length. With
    // length 5, startIndex 3 and count 3 this throws.
    if (count < 0 || startIndex < array.getLowerBound(0) || (startIndex - 1) > (array.getUpperBound(0) - count))
      throw new ArgumentOutOfRangeException(
          count < 0 ? "count" : "startIndex",
          count < 0 ? "Count must be positive and count must refer to a location within the string/array/collection."
              : "Index was out of range. Must be non-negative and less than the size of the collection.");

    int end = startIndex + count;

    for (int i = startIndex; i < end; ++i)
      if (ArrayUtil.valuesEqual(array.getItem(i), value))
        return i;

    // Lower bounds are always 0, so a miss returns -1.
    return array.getLowerBound(0) - 1;
  }

  /**
   * Returns index of first occurrence of a given value in this array.
   * 
   * @param array
   *          The one-dimensional array to search.
   * @param value
   *          The object to locate in array.
   * @return the index of the value, or the lower bound minus one if not found.
   */
  public static int indexOfValue(SystemArray array, Object value) {
    if (array == null)
      throw new NullArgumentException("array");
    return indexOfRange(array, value, 0, array.getTotalLength());
  }

  /**
   * Returns index of first occurrence of a given value in a range of a Java
   * array.
   * 
   * @param array
   *          The array to search.
   * @param value
   *          The object to locate in array.
   * @return the index of the value, or -1 if not found.
   */
  public static <T> int indexOfRangeGeneric(T[] array, T value, int startIndex, int count) {
    if (array == null)
      throw new NullArgumentException("array");
    if (count < 0 || startIndex < wrapVector(array).getLowerBound(0)
        || (startIndex - 1) > (wrapVector(array).getUpperBound(0) - count))
      throw new ArgumentOutOfRangeException(
          count < 0 ? "count" : "startIndex",
          count < 0 ? "Count must be positive and count must refer to a location within the string/array/collection."
              : "Index was out of range. Must be non-negative and less than the size of the collection.");

    int end = startIndex + count;
    // Uses Equivalence.DefaultEquivalence (equals), like ArrayUtil.valuesEqual in indexOfRange.
    Equivalence identity = new Equivalence.DefaultEquivalence<>();
    for (int i = startIndex; i < end; ++i)
      if (identity.equalValues(array[i], value))
        return i;

    return -1;
  }

  /**
   * Returns index of first occurrence of a given value in a Java array.
   * 
   * @param array
   * @param value
   *          The object to locate in array.
   * @return the index of the value, or -1 if not found.
   */
  public static <T> int indexOfGeneric(T[] array, T value) {
    if (array == null)
      throw new NullArgumentException("array");
    return indexOfRangeGeneric(array, value, 0, array.length);
  }

  private static ArrayBase createWrapper(Object array, int rank, boolean jagged) {
    // A null array yields a null wrapper rather than an exception, so wrapVector(null) returns
    // null.
    if (array == null)
      return null;
    if (rank <= 0)
      throw new ArgumentException("Incorrect dimension of array", "rank");
    if (rank == 1)
      return new VectorArray(array, jagged);
    return new MultiDimArray(array, rank, jagged);
  }

  private static SystemArray createArray(TypeInfo info, int[] lengths, int[] bases) {
    // Custom lower bounds are not supported; every dimension starts at 0.
    if (bases != null)
      throw new NotImplementedException("Not implemented yet");
    if (lengths == null)
      throw new NullArgumentException("lengths");
    if (lengths.length <= 0)
      throw new ArgumentException("Arrays must contain >= 1 elements.");
    if (lengths.length > 32)
      throw new RankTooLargeException("Array has too many dimensions.");

    for (int i = 0; i < lengths.length; i += 1) {
      if (lengths[i] < 0)
        throw new ArgumentOutOfRangeException("lengths[" + i + "]", "Non-negative number required.");
    }

    Object result;
    Class<?> nativeType = info.getNativeClass();
    Class<?> current = nativeType.getComponentType();
    int actualRank = 0;
    while (current != null) {
      current = current.getComponentType();
      actualRank += 1;
    }

    // Array.newInstance with an int[] builds a nested rectangular array; a single length builds a
    // plain vector.
    result = lengths.length > 1 ? Array.newInstance(nativeType, lengths) : Array.newInstance(nativeType, lengths[0]);

    // An array-typed element (actualRank > 0) is wrapped as jagged, so ArrayInfo stops at the
    // requested rank instead of walking into the element arrays.
    SystemArray wrapper = wrapRankedFlag(result, lengths.length, actualRank > 0);
    wrapper.initializeDefaults();
    return wrapper;
  }

  /**
   * Wraps any Java array with the given rank.
   * 
   * @param array
   * @param rank
   * @param jagged
   *          Pass true if array is jagged.
   * @return
   */
  public static SystemArray wrapRankedFlag(Object array, int rank, boolean jagged) {
    return createWrapper(array, rank, jagged);
  }

  /**
   * Wraps any Java array as a single-dimension array.
   * 
   * @param array
   * @return
   */
  public static SystemArray wrapVector(Object array) {
    return createWrapper(array, 1, false);
  }

  /**
   * Wraps any Java array with the given rank.
   * 
   * @param array
   * @param rank
   * @return
   */
  public static SystemArray wrapRanked(Object array, int rank) {
    return createWrapper(array, rank, false);
  }

  /**
   * Creates a new one-dimensional array.
   * 
   * @param elementType
   *          Desired component type of an array.
   * @param totalLength
   *          Number of components in a dimension.
   * @return
   */
  public static SystemArray newArray(TypeInfo elementType, int totalLength) {
    return newArrayDims(elementType, totalLength);
  }

  /**
   * Creates a new array with the given dimensions.
   * 
   * @param elementType
   *          Desired component type of an array.
   * @param lengths
   *          Number of components in each dimension.
   * @return
   */
  public static SystemArray newArrayDims(TypeInfo elementType, int... lengths) {
    if (elementType == null)
      throw new NullArgumentException("elementType");
    if (lengths == null)
      throw new NullArgumentException("lengths");
    if (lengths.length > 32)
      throw new RankTooLargeException("Array has too many dimensions.");
    if (elementType.isSameType(ValueConverter.typeOf(void.class)))
      throw new UnsupportedFormatException("Array type can not be void");
    return createArray(elementType, lengths, null);
  }

  /**
   * Creates a fixed-size generic list backed by a Java array.
   * 
   * @param <T>
   *          The type of new collection's elements.
   * 
   * @param array
   *          Java array to wrap.
   * @return {@link IndexedList} &lt;T&gt;
   */
  @SuppressWarnings("unchecked")
  public static <T> IndexedList<T> asList(T[] array) {
    // wrapVector returns null for a null array; the check below then returns null instead of
    // building a list.
    SystemArray wrapper = wrapVector(array);
    return array == null ? null : asGenericList(wrapper);
  }

  /**
   * Creates a fixed-size generic list backed by a wrapped array.
   * 
   * @param <T>
   *          The type of new collection's elements.
   * 
   * @param wrapper
   *          Array wrapper to use.
   * @return {@link IndexedList} &lt;T&gt;
   */
  public static <T> IndexedList<T> asGenericList(SystemArray wrapper) {
    return new FixedSizeList<T>(wrapper);
  }

  /**
   * Gets value at 'index'.
   * 
   * @param index
   *          Combined index of the required value of this array.
   * 
   * @return Object
   */
  @Override
  public Object get(int index) {
    // Takes a zero-based combined index in 0..totalLength-1. The bounds check runs before the rank
    // check.
    if (index >= getTotalLength() || index < 0)
      throw new ArgumentOutOfRangeException("index");

    if (getRank() > 1)
      throw new ArgumentException("Only single dimension arrays are supported.");

    return getItem(index);
  }

  /**
   * Returns the length of given dimension of host's array.
   * 
   * @param dimension
   *          Dimension number.
   * 
   * @return Length of given dimension.
   */
  public int getDimLength(int dimension) {
    if (dimension < 0)
      throw new IndexRangeException("dimension is less than zero");
    if (dimension >= getRank())
      throw new IndexRangeException("dimension is equal to or greater than Rank");

    // Adds 1 back, because ArrayInfo stores upper bounds. A dimension after an empty one is stored
    // as -1 and reports 0.
    return getInfo().lengths[dimension] + 1;
  }

  /**
   * Gets value at 'index'.
   * 
   * @param index
   *          Combined index of the required value of host's array.
   * 
   * @return Object
   */
  public Object getValue(int index) {
    if (getRank() != 1) {
      throw new ArgumentException("Array was not a one-dimensional array.");
    }

    if (index < getLowerBound(0) || index > getUpperBound(0)) {
      throw new IndexRangeException("index is outside the range of valid indexes for the current Array");
    }

    return getItem(index);
  }

  protected Object getValueAt(int... indices) {
    ArrayAccessor intAccessor = ArrayAccessor.getDefaultAccessor();
    Object result = getArray();
    for (int i = 0; i < indices.length - 1; i++) {
      result = getElement(intAccessor, result, indices[i]);
    }
    return getElement(getAccessor(), result, indices[indices.length - 1]);
  }

  protected Object getItem(int index) {
    return getElement(getAccessor(), getArray(), index);
  }

  /**
   * Gets static information related to host's array.
   * 
   * @return {@link ArrayInfo}
   */
  protected abstract ArrayInfo getInfo();

  /**
   * Gets the accessor for the element type of host's array.
   * 
   * @return {@link ArrayAccessor}
   */
  protected abstract ArrayAccessor getAccessor();

  /**
   * Returns the rank of host's array.
   * 
   * @return
   */
  public int getRank() {
    return getInfo().rank;
  }

  /**
   * Returns the index of the first occurrence of 'value' in host's array.
   * 
   * @param value
   *          The object to locate.
   * 
   * @return the index of the value, or the lower bound minus one if not found.
   */
  public int indexOf(Object value) {
    if (getRank() > 1)
      throw new RankException("Only single dimension arrays are supported.");

    int totalLength = getTotalLength();
    for (int i = 0; i < totalLength; i += 1) {
      if (ArrayUtil.valuesEqual(getItem(i), value))
        return i + getLowerBound(0);
    }

    return getLowerBound(0) - 1;
  }

  /**
   * Creates a cursor over a range of host's array.
   * 
   * @return
   */
  protected abstract ElementCursor createCursor(int lowerBound, int totalLength);

  /**
   * Creates a cursor over all elements of host's array.
   * 
   * @return
   */
  @Override
  public Cursor cursor() {
    return createCursor(0, getTotalLength());
  }

  /**
   * Searches for value in a range of host's array.
   * 
   * @param array
   *          The sorted one-dimensional array to search.
   * @param value
   *          The object to locate in array.
   * @param startIndex
   *          The starting index of the range to search.
   * @param length
   *          The length of the range to search.
   * @return the index of the value, or the bitwise complement of the index at
   *         which it would be inserted.
   */
  public static int binarySearch(SystemArray array, int startIndex, int length, Object value, Comparator comparer) {
    if (array == null)
      throw new NullArgumentException("array");
    if (array.getRank() > 1)
      throw new RankException("Only single dimension arrays are supported.");
    if (startIndex < array.getLowerBound(0))
      throw new ArgumentOutOfRangeException("index", "index is less than the lower bound of array.");
    if (length < 0)
      throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
    // startIndex + length must not exceed the array length. For length 5 and startIndex 3, at most
    // 2 elements can be searched.
    if (startIndex > (array.getLowerBound(0) + array.getDimLength(0) - length))
      throw new ArgumentException("index and length do not specify a valid range in array.");

    // An empty array returns -1, which is ~0: insert at position 0.
    if (array.getTotalLength() == 0)
      return -1;

    if (comparer == null && value != null && !(value instanceof Comparable))
      throw new ArgumentException("comparer is null and value does not support IComparable.");

    return binarySearchRange(array, startIndex, length, value, comparer);
  }

  /**
   * A null comparator falls back to OrdinalComparer.invariant.
   */
  private static int binarySearchRange(SystemArray array, int index, int length, Object value, Comparator comparer) {
    if (comparer == null)
      comparer = OrdinalComparer.invariant;

    int lo = index;
    int hi = lo + length - 1;

    while (lo <= hi) {
      // Computing lo + (hi - lo) / 2 avoids the int overflow that lo + hi could cause.
      int i = lo + ((hi - lo) / 2);
      int c;
      try {
        c = comparer.compare(array.getItem(i), value);
      } catch (Exception e) {
        // Any comparator failure, such as a ClassCastException on mixed types, is reported as
        // ArgumentException.
        throw new ArgumentException("value is not of the same type", e);
      }

      if (c == 0)
        return i;

      if (c > 0)
        hi = i - 1;
      else
        lo = i + 1;
    }

    // On a miss, returns the bitwise complement of the insertion point. Searching 25 in {10, 20,
    // 30} ends with lo = 2 and returns -3.
    return ~lo;
  }

  /**
   * Returns an iterator over all elements of host's array.
   * 
   * @return
   */
  @Override
  public Iterator iterator() {
    return cursor();
  }

  /**
   * Resets 'length' elements of 'array', starting at 'index', to default value
   * 
   * @param array
   *          Array to handle.
   * @param startIndex
   *          The starting index of the range of elements to clear.
   * @param length
   *          The number of elements to clear.
   */
  public static void resetRange(SystemArray array, int startIndex, int length) {
    if (array == null)
      throw new NullArgumentException("array");

    if (length < 0)
      throw new IndexRangeException("Non-negative number required.");

    int lowerBound = array.getLowerBound(0);
    if (startIndex < lowerBound)
      throw new IndexRangeException("index < lower bound");

    // 'startIndex' counts from the lower bound. The cursor and length checks work on zero-based
    // positions.
    int index = startIndex - lowerBound;

    if (index > array.getTotalLength() - length)
      throw new IndexRangeException("index + length > size");

    // The cursor range is zero-based, hence the lower bound is subtracted first.
    ElementCursor cursor = array.createCursor(index, length);
    Class<?> componentType = array.getInfo().elementType;
    while (cursor.hasNext()) {
      // Each element gets its own new default instance.
      Object value = ValueConverter.newDefault(componentType);
      cursor.setCurrent(value);
    }
  }

  /**
   * Returns the lower bound of a given dimension of host's array.
   * 
   * @param dimension
   *          a zero-based dimension of the array whose lower bound needs to be
   *          determined.
   * @return the lower bound of 'dimension'.
   */
  public int getLowerBound(int dimension) {
    if (dimension < 0) {
      throw new IndexRangeException("dimension is less than zero");
    }
    if (dimension >= getRank()) {
      throw new IndexRangeException("dimension is equal to or greater than Rank");
    }
    // All arrays here are zero-based, so the lower bound of any valid dimension is 0.
    return 0;
  }

  /**
   * Reverses the sequence of the elements in host's array.
   */
  public static void reverse(SystemArray array) {
    if (array == null)
      throw new NullArgumentException("array");

    reverseRange(array, array.getLowerBound(0), array.getDimLength(0));
  }

  public static void reverseRange(SystemArray array, int index, int length) {
    if (array == null)
      throw new NullArgumentException("array");
    if (array.getRank() > 1)
      throw new RankException("Only single dimension arrays are supported.");
    if (index < array.getLowerBound(0) || length < 0)
      throw new ArgumentOutOfRangeException(index < 0 ? "index" : "length", "Non-negative number required.");
    if ((index > (array.getUpperBound(0) + 1 - length)))
      throw new ArgumentException(
          "Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");

    int lo = index;
    int hi = lo + length - 1;

    Object data = unwrap(array);
    Object[] temp = (Object[]) (data instanceof Object[] ? data : null);

    if (temp != null) {
      while (lo < hi) {
        Object swap = temp[lo];
        temp[lo++] = temp[hi];
        temp[hi--] = swap;
      }
    } else {
      Swapper swapper = unwrap(array) instanceof Object[] ? new ForwardingListener(array) : new ListenerAdapter(array);
      while (lo < hi)
        swapper.swap(lo++, hi--);
    }
  }

  /**
   * Swaps two elements of an array backed by an Object[].
   */
  static void swapObjects(SystemArray array, int i, int j) {
    Object data = unwrap(array);
    Object[] items;
    if (data instanceof Object[]) {
      items = (Object[]) data;
    } else {
      items = null;
    }
    Object swap = items[i];
    items[i] = items[j];
    items[j] = swap;
  }

  /**
   * Swaps two elements of an array through its item accessors.
   */
  static void swapItems(SystemArray array, int i, int j) {
    Object swap = array.getItem(i);
    array.setItem(array.getValue(j), i);
    array.setItem(swap, j);
  }

  /**
   * Sets a value at 'indices'.
   * 
   * @param value
   *          New value.
   * @param indices
   *          Indices of the required value of host's array.
   */
  public void setValue(Object value, int... indices) {
    if (indices == null)
      throw new NullArgumentException("indices");
    if (getRank() != indices.length)
      throw new ArgumentException(
          "The number of dimensions in the current Array is not equal to the number of elements in indices");
    setIndexed(value, indices);
  }

  /**
   * Base behaviour for wrappers that lack a single-index write. VectorArray and MultiDimArray
   * override it.
   */
  protected void setItem(Object value, int index) {
    throw new InvalidStateException("Array was not a one-dimensional array.");
  }

  /**
   * A null stored into a primitive array becomes the type's default (0 or false) instead of
   * failing.
   */
  protected void setIndexed(Object value, int... indices) {
    Class<?> componentType = getInfo().elementType;
    if (value == null && componentType.isPrimitive()) {
      value = ValueConverter.newDefault(componentType);
    }

    // The early type check applies only to primitive element types or types with a wrapper. Other
    // mismatches are left to the store itself, which reports StoreException.
    if (value != null && !TypeChecks.isAssignable(value.getClass(), componentType)
        && (componentType.isPrimitive() || TypeChecks.getWrapper(componentType) != null))
      throw new ArgumentException(
          "Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");

    Object arr = getArray();
    int last = indices.length - 1;
    // Every index but the last selects a sub-array. The last one selects the element inside it.
    for (int i = 0; i < last; i++) {
      arr = getElement(ArrayAccessor.getDefaultAccessor(), arr, indices[i]);
    }
    try {
      setElement(getAccessor(), arr, indices[last], value);
    } catch (ArgumentOutOfRangeException e) {
      throw e;
    } catch (Exception e) {
      throw new StoreException("Cannot save value in this array");
    }
  }

  /**
   * Copies all elements of host's array to 'array', starting at a particular
   * index.
   * 
   * @param array
   *          The one-dimensional array that is the destination of the elements.
   * @param index
   *          The zero-based index in 'array' at which copying begins.
   */
  @Override
  public void copyTo(SystemArray array, int index) {
    if (array == null)
      throw new NullArgumentException("array");

    if (getRank() > 1)
      throw new RankException("Only single dimension arrays are supported.");

    // The whole source must fit in the destination starting at 'index'.
    if (getDimLength(0) + index > array.getLowerBound(0) + array.getDimLength(0))
      throw new ArgumentException(TextUtil.concatStrings("Destination array was not long ",
          "enough. Check destIndex and length, and the array's ", "lower bounds."));

    if (array.getRank() > 1)
      throw new RankException("Only single dimension arrays are supported.");

    if (index < 0)
      throw new ArgumentOutOfRangeException("index", "Non-negative number required.");

    // Copies every element of this array; copyRange handles overlap and holder copying.
    copyRange(this, getLowerBound(0), array, index, getDimLength(0));
  }

  /**
   * Sets value at 'index'.
   * 
   * @param value
   *          New value.
   * @param index
   *          Combined index of the value that should be set in host's array.
   */
  public void set(int index, Object value) {
    if (index >= getTotalLength() || index < 0)
      throw new ArgumentOutOfRangeException("index");

    if (getRank() > 1)
      throw new ArgumentException("Only single dimension arrays are supported.");

    setItem(value, index);
  }

  public static void copyFromStart(SystemArray sourceArray, SystemArray destinationArray, int length) {
    if (sourceArray == null)
      throw new NullArgumentException("sourceArray");

    if (destinationArray == null)
      throw new NullArgumentException("destinationArray");

    copyRange(sourceArray, sourceArray.getLowerBound(0), destinationArray, destinationArray.getLowerBound(0), length);
  }

  /** Wraps a Java array (wrapVector under the name the readers call). */
  public static SystemArray box(Object array) {
    return wrapVector(array);
  }

  /** Copies length elements between two arrays (copyRange under Array.Copy's name). */
  public static void copy(SystemArray sourceArray, int sourceIndex, SystemArray destinationArray,
      int destinationIndex, int length) {
    copyRange(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
  }

  public static void copyRange(SystemArray sourceArray, int sourceIndex, SystemArray destinationArray,
      int destinationIndex, int length) {
    if (sourceArray == null)
      throw new NullArgumentException("sourceArray");

    if (destinationArray == null)
      throw new NullArgumentException("destinationArray");

    if (length < 0)
      throw new ArgumentOutOfRangeException("length", "Non-negative number required.");

    if (sourceIndex < 0)
      throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");

    if (destinationIndex < 0)
      throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");

    // Ranges are zero-based here. sourceIndex + length must not exceed the total length: with
    // length 5, sourceIndex 3 allows at most 2 elements.
    if (sourceIndex > (sourceArray.getTotalLength() - length))
      throw new ArgumentException("length");

    if (destinationIndex > (destinationArray.getTotalLength() - length))
      throw new ArgumentException(
          TextUtil.concatStrings("Destination array was not long enough. Check ",
              "destIndex and length, and the array's lower bounds"), TextUtil.EMPTY);

    if (sourceArray.getRank() != destinationArray.getRank())
      throw new RankException("Arrays must be of same size.");

    Class<?> sourceType = sourceArray.getInfo().elementType;
    Class<?> destinationType = destinationArray.getInfo().elementType;
    // Holder elements are never copied by reference. Each one is replaced by its copy() so the two
    // arrays do not share mutable holders.
    boolean holder = BaseHolder.class.isAssignableFrom(sourceType);
    // Fast copy applies only to non-holder, one-dimensional arrays whose element types match.
    // System.arraycopy copies overlapping ranges of one array correctly on its own.
    if (!holder && sourceArray.getRank() == 1 &&
    // Determine whether it is possible to use fast copy
        fastCopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length))
      return;

    // It is not safe to perform sequential copy
    if (ArrayUtil.sameReference(unwrap(sourceArray), unwrap(destinationArray))
        && overlaps(sourceIndex, destinationIndex, length)) {
      SystemArray copy = newArray(ValueConverter.typeOf(sourceType), length);
      copyElements(sourceArray, sourceIndex, copy, 0, length, holder);
      // Holders were already copied into the temporary array, so the second pass copies the
      // references without cloning again.
      copyElements(copy, 0, destinationArray, destinationIndex, length, false);
    } else
      copyElements(sourceArray, sourceIndex, destinationArray, destinationIndex, length, holder);
  }

  private static boolean fastCopy(SystemArray sourceArray, int sourceIndex, SystemArray destinationArray,
      int destinationIndex, int length) {
    if (TypeChecks.areSameType(sourceArray.getInfo().elementType, destinationArray.getInfo().elementType)) {
      System.arraycopy(unwrap(sourceArray), sourceIndex, unwrap(destinationArray), destinationIndex, length);
      return true;
    }
    return false;
  }

  private static void copyElements(SystemArray sourceArray, int sourceIndex, SystemArray destinationArray,
      int destinationIndex, int length, boolean isHolder) {
    try {
      if (!isHolder)
        for (int i = 0; i < length; i += 1)
          destinationArray.setItem(sourceArray.getItem(sourceIndex + i), destinationIndex + i);
      else
        for (int i = 0; i < length; i += 1)
          destinationArray.setItem(((BaseHolder) sourceArray.getItem(sourceIndex + i)).copy(), destinationIndex + i);
    } catch (Exception e) {
      Class<?> sourceType = sourceArray.getInfo().elementType;
      Class<?> destType = destinationArray.getInfo().elementType;
      // A failed copy from an Object[] source is reported as StoreException. Any other element
      // type is reported as a cast error naming both types.
      if (sourceType.equals(Object.class))
        throw new StoreException();
      TypeInfo sourceInfo = ValueConverter.typeOf(sourceType);
      TypeInfo destinationInfo = ValueConverter.typeOf(destType);
      throw new InvalidCastException(TextUtil.formatMessage(
          "sourceArray and destinationArray are of incompatible types (Types: source={0};  target={1})",
          sourceInfo.getDisplayName(), destinationInfo.getDisplayName()));
    }
  }

  /** Copies elements between two object arrays (holder elements by value). */
  public static void copyObjects(Object[] sourceArray, int sourceIndex, Object[] destinationArray, int destinationIndex,
      int length) {
    copyArray(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
  }

  /**
   * Copies elements between two Java arrays; holder elements are copied by
   * value.
   */
  public static void copyArray(Object sourceArray, int sourceIndex, Object destinationArray, int destinationIndex,
      int length) {
    if (!sourceArray.getClass().isArray() || !destinationArray.getClass().isArray())
      throw new InvalidParameterException("sourceArray or destinationArray is not array!");
    if (sourceArray.getClass().getComponentType().isPrimitive()) {
      System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
      return;
    }
    if (BaseHolder.class.isAssignableFrom(sourceArray.getClass().getComponentType())) {
      BaseHolder[] holders = (BaseHolder[]) sourceArray;
      Object[] target = (Object[]) destinationArray;
      int offset;
      // Overlapping ranges of the same array are copied through a temporary buffer
      if (sourceArray == destinationArray && overlaps(sourceIndex, destinationIndex, length)) {
        target = new Object[length];
        offset = 0;
      } else {
        offset = destinationIndex;
      }
      for (int i = 0; i < length; i++)
        target[offset + i] = holders[sourceIndex + i].copy();
      if (target != destinationArray)
        System.arraycopy(target, 0, destinationArray, destinationIndex, length);
      return;
    }
    // Non-holder reference elements are copied by reference.
    System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
  }

  /**
   * Copies elements between two Java arrays of the same type; holder elements
   * are copied by value.
   */
  public static <T> void copyArrayElements(T[] sourceArray, int sourceIndex, T[] destinationArray,
      int destinationIndex, int length) {
    if (BaseHolder.class.isAssignableFrom(sourceArray.getClass().getComponentType())) {
      Object[] target;
      int offset;
      // Overlapping ranges of the same array are copied through a temporary buffer
      if (sourceArray == destinationArray && overlaps(sourceIndex, destinationIndex, length)) {
        target = new Object[length];
        offset = 0;
      } else {
        target = destinationArray;
        offset = destinationIndex;
      }
      for (int i = 0; i < length; i++)
        target[offset + i] = ((BaseHolder) sourceArray[sourceIndex + i]).copy();
      if (target != destinationArray)
        System.arraycopy(target, 0, destinationArray, destinationIndex, length);
      return;
    }
    System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
  }

  /**
   * Copies the first 'length' elements of a Java array into another one; holder
   * elements are copied by value.
   */
  @SuppressWarnings("unchecked")
  public static <T> void copyFirst(T[] sourceArray, T[] destinationArray, int length) {
    // Copying an array onto itself from index 0 changes nothing. Returning early also keeps the
    // existing holder instances instead of replacing them with copies.
    if (sourceArray == destinationArray)
      return;
    boolean holder = BaseHolder.class.isAssignableFrom(sourceArray.getClass().getComponentType());
    int i = 0;
    if (holder) {
      for (; i < length; i++)
        destinationArray[i] = (T) ((BaseHolder) sourceArray[i]).copy();
      return;
    }
    System.arraycopy(sourceArray, 0, destinationArray, 0, length);
  }

  public int getTotalLength() {
    // flatLength is narrowed to int; getLongLength returns it unchanged.
    return (int) getInfo().flatLength;
  }

  public long getLongLength() {
    return getInfo().flatLength;
  }

  /**
   * Replaces the array held in 'array[0]' with a new one of length
   * 'newLength'.<br/>
   * <br/>
   * The type's default value will be applied to the new elements.<br/>
   * If 'newLength' is lesser than the old size, the exceeding elements are
   * dropped.
   * 
   * @param newLength
   *          New size should be greater than or equal zero.
   */
  public static <T> void resize(T[][] array, int newLength) {
    // 'array' acts as a by-reference slot: the resized array is stored back into array[0], and the
    // caller reads it from there.
    if (newLength < 0)
      throw new ArgumentOutOfRangeException("Non-negative number required.");
    SystemArray sysArr;
    // An empty slot simply receives a new array of 'newLength' filled with defaults.
    if (array[0] == null) {
      sysArr = newArray(ValueConverter.typeOf(array.getClass().getComponentType().getComponentType()), newLength);
      array[0] = (T[]) unwrap(sysArr);
      return;
    }
    final int oldLength;
    // For an equal length, the existing array instance is kept unchanged.
    if ((oldLength = (array[0]).length) == newLength)
      return;
    Class<?> arrayClass = array[0].getClass();
    Class<?> componentType = arrayClass.getComponentType();
    int rank = 0;
    // A non-zero rank means the element type is itself an array. The old array is then wrapped as
    // jagged so that its elements are treated as whole sub-arrays.
    while (componentType != null) {
      componentType = componentType.getComponentType();
      rank += 1;
    }
    sysArr = newArray(ValueConverter.typeOf(arrayClass.getComponentType()), newLength);
    if (oldLength != 0) {
      SystemArray oldVector = wrapRankedFlag(array[0], 1, rank > 0);
      // Both arrays have the same element type, so the fast copy applies. Only min(newLength,
      // oldLength) elements are kept. Slots beyond the old length keep the defaults set by
      // newArray.
      fastCopy(oldVector, 0, sysArr, 0, MathOps.minInt(newLength, oldLength));
    }
    array[0] = (T[]) unwrap(sysArr);
  }

  /**
   * Returns the upper bound of a given dimension of host's array.
   * 
   * @param dimension
   *          a zero-based dimension of the array whose upper bound needs to be
   *          determined.
   * @return upper bound of dimension.
   */
  public int getUpperBound(int dimension) {
    if (dimension < 0) {
      throw new IndexRangeException("dimension is less than zero");
    }
    if (dimension >= getRank()) {
      throw new IndexRangeException("dimension is equal to or greater than Rank");
    }
    // Returns length - 1, which is -1 for an empty dimension.
    return getInfo().lengths[dimension];
  }

  @Override
  @SuppressWarnings("boxing")
  public boolean equals(Object other) {
    if (ArrayUtil.sameReference(null, other))
      return false;
    if (ArrayUtil.sameReference(this, other))
      return true;
    // Arrays of different type keys are never equal. Any other non-SystemArray value is wrapped as
    // a one-dimensional array before the contents are compared.
    if (ArrayUtil.typeKey(other) != ArrayUtil.typeKey(this))
      return false;

    SystemArray systemArray = other instanceof SystemArray ? (SystemArray) other : wrapVector(other);
    return contentEquals(systemArray);
  }

  private boolean contentEquals(SystemArray other) {
    Object casted = other.getArray();
    Object array = getArray();
    return ArrayUtil.valuesEqual(array, casted);
  }

  public int add(Object item) {
    throw new UnsupportedFormatException("Collection was of a fixed size.");
  }

  @Override
  public int hashCode() {
    // The hash is that of the wrapped Java array object.
    return getArray().hashCode();
  }

  @Override
  public void removeAt(int index) {
    throw new UnsupportedFormatException("Collection was of a fixed size.");
  }

  public Object getNativeArray() {
    return getArray();
  }

  @Override
  public int size() {
    return getTotalLength();
  }

  /**
   * Fills all elements of a non-primitive array with the default value of its
   * element type.
   */
  protected void initializeDefaults() {
    Class<?> componentType = getInfo().elementType;
    // Java already fills new primitive arrays with zero or false, so only reference arrays need
    // filling.
    if (componentType.isPrimitive())
      return; // arrays of primitive types are already filled with default values

    ElementCursor cursor = createCursor(0, getTotalLength());
    Object defaultValue = ValueConverter.newDefault(componentType);
    // When the type's default is null, the slots stay null.
    if (defaultValue != null) {
      // Types with a wrapper get one shared default instance in every slot. Other types get a
      // fresh default per slot, so mutable defaults are not shared; the first slot reuses the
      // instance already created.
      if (TypeChecks.getWrapper(componentType) != null) {
        while (cursor.hasNext())
          cursor.setCurrent(defaultValue);
      } else {
        if (cursor.hasNext())
          cursor.setCurrent(defaultValue);
        while (cursor.hasNext()) {
          defaultValue = ValueConverter.newDefault(componentType);
          cursor.setCurrent(defaultValue);
        }
      }
    }
  }

  /**
   * Returns a new one-dimensional array holding a copy of host's elements.
   * 
   * @throws NotImplementedException
   *           thrown when host's array has more than one dimension.
   */
  @Override
  public Object copy() {
    int rank = getRank();
    // Only one-dimensional arrays can be copied; higher ranks throw.
    if (rank > 1)
      throw new NotImplementedException();
    ArrayInfo info = getInfo();
    SystemArray result = newArray(ValueConverter.typeOf(info.elementType), (int) info.flatLength);
    copyTo(result, 0);
    return result;
  }

  /**
   * Sets a value at 'index'.
   * 
   * @param value
   *          New value.
   * @param index
   *          Index of the value in host's one-dimensional array.
   */
  public void setAt(Object value, int index) {
    if (getRank() != 1)
      throw new ArgumentException("Array was not a one-dimensional array.");
    if (index < getLowerBound(0) || index > getUpperBound(0))
      throw new IndexRangeException("index is outside the range of valid indexes for the current Array");
    // Converts the caller's index to the zero-based position setItem expects.
    setItem(value, index - getLowerBound(0));
  }

  private static void quickSort(Object[] keys, Object[] items, Comparator comparer, int left, int right) {
    int i, j;
    do {
      i = left;
      j = right;

      // Median-of-three: the three compare-swaps below order keys[i] <= keys[x] <= keys[j], so the
      // pivot is the median of the three. This avoids worst-case splits on already sorted input.
      int x = i + ((j - i) >> 1);
      Object y;

      compareSwapArrays(keys, items, comparer, i, x);
      compareSwapArrays(keys, items, comparer, i, j);
      compareSwapArrays(keys, items, comparer, x, j);

      // The pivot value is captured before partitioning because swaps can move the element at x.
      y = keys[x];
      do {
        try {
          while (comparer.compare(keys[i], y) < 0)
            i++;
          while (comparer.compare(y, keys[j]) < 0)
            j--;
        } catch (IndexRangeException e) {
          throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", e);
        } catch (EncodingException e) {
          throw new InvalidStateException("Unexpected exception during the sorting operation", e);
        }
        if (i > j)
          break;
        if (i < j) {
          Object swapTemp = keys[i];
          keys[i] = keys[j];
          keys[j] = swapTemp;
          // When 'items' is present, it is swapped in lockstep so each item stays paired with its
          // key.
          if (items != null) {
            swapTemp = items[i];
            items[i] = items[j];
            items[j] = swapTemp;
          }
        }
      } while (++i <= --j);

      // Only the smaller partition is sorted recursively. The larger one is handled by the outer
      // loop, which keeps recursion depth logarithmic.
      if (j - left <= right - i) {
        if (left < j)
          quickSort(keys, items, comparer, left, j);
        left = i;
      } else {
        if (i < right)
          quickSort(keys, items, comparer, i, right);
        right = j;
      }
    } while (left < right);
  }

  private static void compareSwapArrays(Object[] keys, Object[] items, Comparator comparer, int i, int j) {
    if (i != j) {
      try {
        if (comparer.compare(keys[i], keys[j]) > 0) {
          Object swapTemp = keys[i];
          keys[i] = keys[j];
          keys[j] = swapTemp;
          if (items != null) {
            swapTemp = items[i];
            items[i] = items[j];
            items[j] = swapTemp;
          }
        }
      } catch (IndexRangeException e) {
        throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", e);
      } catch (EncodingException e) {
        throw new InvalidStateException("Unexpected exception during the sorting operation", e);
      }
    }
  }

  private static void quickSortRange(SystemArray keys, SystemArray items, Comparator comparer, int left, int right) {
    int i, j;
    do {
      i = left;
      j = right;

      int x = i + ((j - i) >> 1);
      Object y;

      compareSwap(keys, items, comparer, i, x);
      compareSwap(keys, items, comparer, i, j);
      compareSwap(keys, items, comparer, x, j);

      // This variant accesses elements through getValue and setAt, so it works for primitive
      // arrays too. Each access is bounds-checked.
      y = keys.getValue(x);
      do {
        try {
          while (comparer.compare(keys.getValue(i), y) < 0)
            i++;
          while (comparer.compare(y, keys.getValue(j)) < 0)
            j--;
        } catch (IndexRangeException e) {
          throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation",
              e);
        } catch (EncodingException e) {
          throw new InvalidStateException("Unexpected exception during the sorting operation", e);
        }
        if (i > j)
          break;
        if (i < j) {
          Object swapTemp = keys.getValue(i);
          keys.setAt(keys.getValue(j), i);
          keys.setAt(swapTemp, j);
          if (items != null) {
            swapTemp = items.getValue(i);
            items.setAt(items.getValue(j), i);
            items.setAt(swapTemp, j);
          }
        }
        // The guards stop i and j from wrapping around at the int limits.
        if (i != Integer.MAX_VALUE)
          i++;
        if (j != Integer.MIN_VALUE)
          j--;
      } while (i <= j);

      if (j - left <= right - i) {
        if (left < j)
          quickSortRange(keys, items, comparer, left, j);
        left = i;
      } else {
        if (i < right)
          quickSortRange(keys, items, comparer, i, right);
        right = j;
      }
    } while (left < right);
  }

  private static void compareSwap(SystemArray keys, SystemArray items, Comparator comparer, int i, int j) {
    if (i != j) {
      try {
        if (comparer.compare(keys.getValue(i), keys.getValue(j)) > 0) {
          Object swapTemp = keys.getValue(i);
          keys.setAt(keys.getValue(j), i);
          keys.setAt(swapTemp, j);
          if (items != null) {
            swapTemp = items.getValue(i);
            items.setAt(items.getValue(j), i);
            items.setAt(swapTemp, j);
          }
        }
      } catch (IndexRangeException e) {
        throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", e);
      } catch (EncodingException e) {
        throw new InvalidStateException("Unexpected exception during the sorting operation", e);
      }
    }
  }

  /**
   * Sorts the elements in an entire array using the given {@link Comparator}
   * implementation.
   * 
   * @param array
   *          The array to sort.
   * @param comparer
   *          The {@link Comparator} implementation to use when comparing
   *          elements, or null to use the default comparer.
   */
  public static void sortAll(SystemArray array, Comparator comparer) {
    if (array == null) {
      throw new NullArgumentException("array");
    }
    sortRange(array, null, array.getLowerBound(0), array.getTotalLength(), comparer);
  }

  /**
   * Sorts a range of elements in an array using the given {@link Comparator}.
   * 
   * @param array
   *          The array to sort.
   * @param index
   *          The starting index of the range to sort.
   * @param length
   *          The number of elements to sort
   * @param comparer
   *          The {@link Comparator} implementation to use when comparing
   *          elements, or null to use the default comparer.
   */
  public static void sort(SystemArray array, int index, int length, Comparator comparer) {
    sortRange(array, null, index, length, comparer);
  }

  /**
   * Sorts a range of a pair of arrays (one contains the keys and the other
   * contains the corresponding items) based on the keys in the first array.
   * 
   * @param keys
   *          The one-dimensional array that contains the keys to sort.
   * @param items
   *          The one-dimensional array that contains the items that correspond
   *          to each of the keys in keys, or null.
   */
  public static void sortRange(SystemArray keys, SystemArray items, int index, int length, Comparator comparator) {
    if (keys == null) {
      throw new NullArgumentException("keys");
    }
    if (keys.getRank() != 1 || (items != null && items.getRank() != 1)) {
      throw new RankException("Only single dimension arrays are supported");
    }
    // Keys and items must share the lower bound so the same index addresses paired elements.
    if (items != null && keys.getLowerBound(0) != items.getLowerBound(0)) {
      throw new ArgumentException("Lower bounds must match");
    }
    if (index < keys.getLowerBound(0) || length < 0) {
      throw new ArgumentOutOfRangeException(
          length < 0 ? "length" : "index",
          "Non-negative number required");
    }

    // The range must fit in both arrays: index - lowerBound + length may not exceed either total
    // length.
    if (keys.getTotalLength() - (index - keys.getLowerBound(0)) < length ||
        (items != null && (index - items.getLowerBound(0)) > (items.getTotalLength() - length)))
      throw new ArgumentException(
          "Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");

    // A range of 0 or 1 elements is already sorted, so nothing is done.
    if (length > 1) {
      Object array1 = unwrap(keys);
      Object array2 = items != null ? unwrap(items) : null;
      Object[] objArr1 = array1 instanceof Object[] ? (Object[]) array1 : null;
      Object[] objArr2 = null;
      if (objArr1 != null)
        objArr2 = array2 instanceof Object[] ? (Object[]) array2 : null;

      // A null comparator is replaced by the default comparer.
      if (comparator == null) {
        comparator = Comparer.getDefault();
      }

      // The direct Object[] sort applies only when the keys are an Object[] and the items are
      // either absent or also an Object[]. Otherwise the slower accessor-based sort is used.
      if (objArr1 != null && (items == null || objArr2 != null))
        quickSort(objArr1, objArr2, comparator, index, index + length - 1);
      else
        quickSortRange(keys, items, comparator, index, index + length - 1);
    }
  }

}
