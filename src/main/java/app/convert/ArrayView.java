/*
 * Presents a plain Java array, flat or nested several levels deep, as a fixed-size indexed
 * collection with rank, bounds, counts and array utilities in the style of a general Array type. A
 * Dimensions record is measured once per view from the array's nesting and from the first element
 * at each level, and every rank, bound and count query reads from it; lower bounds are always
 * zero. Reads and writes descend through the outer levels with the default ArrayAccessor and use
 * the element-type accessor only at the innermost level, turning Java index and store exceptions
 * into this package's exceptions. SingleDimView and MultiDimView supply linear-to-index mapping
 * and matching enumerators, LinearEnumerator and IndexEnumerator, whose hasNext is the step that
 * advances and whose next only reads. Static helpers create, wrap, resize, copy, clear, reverse
 * and search arrays on top of these views.
 */
package app.convert;
import app.core.lib.runtime.compat.system.array.StringUtil;

import app.collections3.ElementCollection;
import app.collections3.ElementEnumerator;
import app.collections3.ExtendedList;
import app.collections3.ICollection;
import app.collections4.EqualityComparer;
import app.collections4.EqualityComparerBase;
import app.util.support.TypeUtils;
import app.util.support.codec.ArrayAccessor;
import app.value.TypedValue;
import app.value.ValueConverter;
import java.lang.reflect.Array;
import java.util.Iterator;

public abstract 
class ArrayView 
implements ElementCollection, ICollection, ExtendedList, ValueSupplier {
    /**
     * The private constructor lets only classes nested inside ArrayView extend it, so every view
     * is a BaseView built over a measured Dimensions.
     */
    private ArrayView() {}
    
    /** Rank, element type, per-dimension upper bounds and element count of a wrapped array. */
    final 
    static 
    class Dimensions {
        /**
         * Measures the wrapped array in two passes. The first walks component types to count the
         * nesting depth s, stopping at rankSpecifier when canBeJagged is set, so a jagged int[][]
         * at rank 1 gets element type int[] while a non-jagged one gets the innermost type int.
         * The second reads lengths level by level: int[2][3] at rank 2 gives sizes {1, 2} and
         * count 6.
         */
        private Dimensions(Object array, int rankSpecifier, boolean canBeJagged) {
            Class eT = array.getClass().getComponentType();
            // nestedT trails eT by one step, so when the walk ends it holds the last real
            // component type.
            Class nestedT = null;
            int s = 0;
            while (eT != null) {
                if (canBeJagged && s == rankSpecifier) {
                    break;
                }
                s++;
                nestedT = eT;
                eT = eT.getComponentType();
            }
            eT = nestedT;
            // s stays 0 only when the argument's class has no component type, that is, when it is
            // not an array; a requested rank deeper than the actual nesting is rejected.
            if (s == 0) {
                throw new ArgumentException("Array required");
            } else if (rankSpecifier > s) {
                throw new ArgumentException("Required arrays dimension doesn't match to actual", "rank");
            }
            // rank is the requested rank, not the depth s, so a non-jagged int[][] can still be
            // viewed at rank 1.
            int rank = rankSpecifier;
            // Every upper bound starts at -1, which getDimensionLength reports as length 0; levels
            // that measuring never reaches keep that value.
            int[] sizes = new int[rank];
            for (int dim = 0; dim < rank; ++dim) {
                sizes[dim] = -1;
            }
            this.rank = rank;
            this.elementType = eT;
            this.sizes = sizes;
            // Outer levels are read as arrays of arrays with the default accessor; only level rank
            // - 1 uses the accessor for the element type.
            ArrayAccessor current = ArrayAccessor.getDefaultAccessor();
            ArrayAccessor last = ArrayAccessor.forType(eT);
            int count = 1;
            Object nested = array;
            int nextDim = 0;
            // Each pass multiplies one level's length into count; when the running count reaches
            // zero, or the last level is done, count is stored and the constructor returns.
            while (nested != null || canBeJagged) {
                boolean notLast = nextDim < rank - 1;
                int lengthOfNested = notLast ? current.length(nested) : last.length(nested);
                count *= lengthOfNested;
                // A zero length ends measuring at once: for int[0][3] the loop stops at level 0
                // with count 0, and both sizes stay -1.
                if (count != 0) {
                    sizes[nextDim] = lengthOfNested - 1;
                    if (notLast) {
                        // sizes are taken from the first element of each nested level
                        nested = getElement(current, nested, 0);
                        nextDim++;
                        continue;
                    }
                }
                this.count = count;
                return;
            }
            // Reached when an outer level's first element was null and jagged arrays were not
            // allowed, which ends the loop without storing count.
            throw new ArgumentException("Jagged array not expected", "array");
        }
        
        /**
         * Number of levels the view indexes, as requested, which may be fewer than the array's
         * nesting.
         */
        private final int rank;
        /**
         * Type read and written at the innermost indexed level.
         */
        private final Class<?> elementType;
        /**
         * Upper bound per level, that is length minus one; -1 for levels that were not measured.
         */
        private final int[] sizes;
        /**
         * Product of the level lengths, taken from the first element at each outer level; 0 when
         * any measured level is empty.
         */
        private final long count;
    }
    
    static 
    abstract 
    class BaseView 
    extends ArrayView {
        /**
         * Measures the array first, then builds the view over the result.
         */
        BaseView(Object array, int rankSpecifier, boolean canBeJagged) {
            this(array, new Dimensions(array, rankSpecifier, canBeJagged));
        }
        
        private BaseView(Object data, Dimensions dimension) {
            super();
            this.data = data;
            this.dimensions = dimension;
            // The accessor is chosen once from the element type and used for every innermost read
            // and write.
            this.accessor = ArrayAccessor.forType(dimension.elementType);
        }
        
        /**
         * The wrapped array exactly as given; every read and write goes through it.
         */
        private final Object data;
        private final Dimensions dimensions;
        private final ArrayAccessor accessor;
        @Override
        protected final Object getData() { return this.data; }
        @Override
        protected final Dimensions getDimensions() { return this.dimensions; }
        @Override
        protected final ArrayAccessor getConverter() { return this.accessor; }
        /**
         * Iteration goes through enumerator, which calls createIterator, so each subclass's own
         * enumerator type is used.
         */
        @Override
        public Iterator iterator() { return super.enumerator(); }
    }
    
    final 
    static 
    class SingleDimView 
    extends BaseView {
        /**
         * Rank is fixed at 1; with canBeJagged, nested arrays are kept as elements rather than
         * unwrapped.
         */
        private SingleDimView(Object array, boolean canBeJagged) {
            super(array, 1, canBeJagged);
        }
        /**
         * Only indices[0] is read; any further indices have no effect.
         */
        @Override
        protected final Object getElementAt(int... indices) {
            int index = indices[0];
            return getElement(this.getConverter(), this.getData(), index);
        }

        @Override
        protected final Object getValueAt(int index) { return this.getElementAt(index); }

        /**
         * A null written into a primitive array becomes that type's default value. A value whose
         * class is not assignable is refused up front only when the element type is primitive or
         * TypeUtils.toPrimitive returns a type for it; other mismatches reach the accessor, and
         * any failure there except ArgumentOutOfRangeException is reported as
         * InvalidCastException.
         */
        @Override
        protected final void setValueAt(Object value, int... indices) {
            int index = indices[0];
            Class eT = this.getDimensions().elementType;
            if(value == null && eT.isPrimitive()) {
                value = ValueConverter.defaultValue(eT);
            }
            if (value != null && !TypeUtils.isParamAssignable(value.getClass(), eT) && (eT.isPrimitive() || TypeUtils.toPrimitive(eT) != null)) {
                throw new ArgumentException("Cannot widen from source type to target type either because the source type is a " + "not a primitive type or the conversion cannot be accomplished");
            }
            // An out-of-range index surfaces unchanged as the ArgumentOutOfRangeException raised
            // by setElement; every other exception is replaced.
            try {
                setElement(this.getConverter(), this.getData(), index, value);
            } catch (ArgumentOutOfRangeException err) {
                throw err;
            } catch (Exception err) {
                throw new InvalidCastException("Cannot save value in this array");
            }
        }

        /**
         * A single-level view enumerates by plain linear position.
         */
        @Override
        protected final SettableIterator createIterator(int startIndex, int length) {
            return new LinearEnumerator(this, startIndex, length);
        }

        /**
         * At rank 1 a linear position and the index are the same number.
         */
        @Override
        protected final void setRaw(Object value, int index) {
            this.setValueAt(value, index);
        }
    }
    
    final 
    static 
    class MultiDimView 
    extends BaseView {
        private MultiDimView(Object array, int rankSpecifier, boolean canBeJagged) {
            super(array, rankSpecifier, canBeJagged);
        }
        /**
         * Converts a linear position to per-level indices in row-major order, last level fastest:
         * with lengths {2, 3}, position 4 gives 4 % 3 = 1 at level 1, then 4 / 3 = 1 and 1 % 2 = 1
         * at level 0, so {1, 1}, matching 1 * 3 + 1 = 4.
         */
        private int[] indexToIndices(int linearIndex) {
            Dimensions dimensions = this.getDimensions();
            int[] indices = new int[dimensions.rank];
            for (int dim = dimensions.rank - 1; dim >= 0; dim--) {
                int dimLength = this.getDimensionLength(dim);
                indices[dim] = linearIndex % dimLength;
                linearIndex /= dimLength;
            }
            return indices;
        }
        /**
         * Multi-level views step through an index tuple rather than recomputing it from each
         * linear position.
         */
        @Override
        protected final SettableIterator createIterator(int startIndex, int length) {
            return new IndexEnumerator(this, startIndex, length);
        }

        /**
         * Lets linear-position callers such as copyElements and LinearEnumerator write into a
         * multi-level array.
         */
        @Override
        protected final void setRaw(Object value, int index) {
            int[] indices = this.indexToIndices(index);
            this.setValueAt(value, indices);
        }

        /**
         * Unlike the base version, this checks that exactly one index is given per level before
         * descending.
         */
        @Override
        protected final Object getElementAt(int... indices) {
            Dimensions dims = this.getDimensions();
            if (dims.rank != indices.length) {
                throw new ArgumentException("Indices length does not match the array rank.");
            }
            // Starting from the wrapped array, each index selects one nested level; the element
            // accessor is used only for the last index.
            Object result = this.getData();
            for (int dim = 0; dim < indices.length; dim++) {
                ArrayAccessor accessor = dim == indices.length - 1 
                        ? this.getConverter() 
                        : ArrayAccessor.getDefaultAccessor();
                result = getElement(accessor, result, indices[dim]);
            }
            return result;
        }

        /**
         * A single int argument resolves to this overload rather than the public varargs
         * getValueAt, so linear callers such as copyElements go through the row-major mapping.
         */
        @Override
        protected final Object getValueAt(int index) {
            int[] indices = this.indexToIndices(index);
            return this.getElementAt(indices);
        }
    }
    
    
    static 
    final 
    class LinearEnumerator 
    implements SettableIterator {
        /**
         * Covers positions startIndex through upper; reset places current one before the range.
         */
        public LinearEnumerator(ArrayView array, int startIndex, int length) {
            super();
            this.array = array;
            this.lower = startIndex;
            // upper is inclusive, so length 0 gives upper below lower and the enumerator starts
            // ended.
            this.upper = startIndex + length - 1;
            this.reset();
        }
        
        /**
         * The copy shares the view but keeps its own position, so advancing one copy does not move
         * the other.
         */
        private LinearEnumerator(LinearEnumerator object) {
            super();
            this.array = object.array;
            this.lower = object.lower;
            this.upper = object.upper;
            this.ended = object.ended;
            this.current = object.current;
        }
        
        @Override
        protected final Object clone() throws CloneNotSupportedException { return new LinearEnumerator(this); }

        /** The copy (ICloneable.Clone under the ValueSupplier name). */
        public final Object getValue2() { return new LinearEnumerator(this); }
        
        /**
         * next and set are valid only after hasNext has returned true and before it returns false.
         */
        private void checkState() {
            if (this.current < lower) {
                throw new InvalidOperationException("Enumeration has not started.");
            } else if (this.ended) {
                throw new InvalidOperationException("Enumeration has already ended");
            }
        }
        
        /**
         * hasNext is the advancing call: each call moves current by one, so calling it twice skips
         * an element. With startIndex 2 and length 3, calls yield positions 2, 3, 4 and then
         * false, after which ended stays set.
         */
        @Override
        public final boolean hasNext() {
            if (this.ended) {
                return Boolean.FALSE;
            }
            this.ended = ++this.current > this.upper;
            return !this.ended;
        }

        /**
         * Reads at the current position without moving it, so repeated calls return the same
         * element.
         */
        @Override
        public final Object next() {
            this.checkState();
            return this.array.getValueAt(this.current);
        }

        /**
         * An empty range is marked ended right away, so hasNext never advances into it.
         */
        @Override
        public final void reset() {
            this.current = this.lower - 1;
            this.ended = this.lower > this.upper;
        }

        /**
         * Writes through the view's setRaw at the current linear position, with the same null and
         * type rules as setValueAt.
         */
        @Override
        public final void set(Object value) {
            this.checkState();
            this.array.setRaw(value, this.current);
        }
        
        /**
         * Array views have fixed size, so removal is always refused.
         */
        @Override
        public final void remove() {
            throw new NotSupportedException("Collection was of a fixed size.");
        }
        
        private final ArrayView array;
        private int current;
        private int upper;
        private int lower;
        private boolean ended;
    }
    
    
    static 
    final 
    class IndexEnumerator 
    implements SettableIterator, ElementEnumerator, ValueSupplier, Cloneable {
        /**
         * Keeps a linear counter, which decides when the range ends, alongside an index tuple,
         * which addresses the element; the tuple has one slot per level.
         */
        IndexEnumerator(ArrayView array, int startIndex, int length) {
            super();
            this.array = array;
            this.lower = startIndex;
            this.upper = startIndex + length - 1;
            this.indices = new int[array.getRank()];
            this.reset();
        }
        /**
         * indices is cloned so the copy can advance without changing the original's tuple.
         */
        private IndexEnumerator(IndexEnumerator object) {
            super();
            this.array = object.array;
            this.lower = object.lower;
            this.upper = object.upper;
            this.ended = object.ended;
            this.current = object.current;
            this.indices = object.indices.clone();
        }
        @Override
        protected final Object clone() throws CloneNotSupportedException { return new IndexEnumerator(this); }

        /** The copy (ICloneable.Clone under the ValueSupplier name). */
        public final Object getValue2() { return new IndexEnumerator(this); }
        private void checkState() {
            if (this.current < lower) {
                throw new InvalidOperationException("Enumeration has not started");
            } else if (this.ended) {
                throw new InvalidOperationException("Enumeration has already ended");
            }
        }
        /**
         * Advances the linear counter and the tuple together; like LinearEnumerator, the next call
         * only reads.
         */
        @Override
        public final boolean hasNext() {
            if (this.ended) {
                return Boolean.FALSE;
            }
            if (++this.current > this.upper) {
                this.ended = true;
            } else {
                int rank = this.array.getRank();
                // The last index is incremented, then overflow carries upward: with lengths {2,
                // 3}, {0, 2} becomes {0, 3}, level 1 overflows, resets to 0 and level 0 becomes 1,
                // giving {1, 0}. Overflow at level 0 ends the enumeration.
                this.indices[rank - 1]++;
                // carry overflowing indices into the next higher dimension
                for (int dim = rank - 1; dim >= 0; dim--) {
                    if (this.indices[dim] > this.array.getUpperBound(dim)) {
                        if (dim != 0) {
                            for (int dim2 = dim; dim2 < rank; dim2++) {
                                this.indices[dim2] = this.array.getLowerBound(dim2);
                            }
                            this.indices[dim - 1]++;
                        } else {
                            this.ended = true;
                            this.indices[dim] = this.array.getLowerBound(dim);
                            break;
                        }
                    }
                }
            }
            return !this.ended;
        }

        /**
         * Reads the element addressed by the current tuple through getElementAt, which checks the
         * tuple length against the rank.
         */
        @Override
        public final Object next() {
            this.checkState();
            return this.array.getElementAt(this.indices);
        }

        /**
         * Turns the linear start into row-major per-dimension indices, last dimension first. It then
         * places the last index one before its start, so the first hasNext increment lands on it.
         */
        @Override
        public final void reset() {
            int lowerBound = this.lower;
            this.current = lowerBound - 1;
            int divisionsCount = 1;
            int[] divisionCounter = {lowerBound};
            // Example with lengths {2, 3} and start 4: level 1 keeps remainder 1 and passes
            // quotient 1 up, level 0 keeps remainder 1, giving {1, 1}; after the decrement below
            // the tuple is {1, 0}, and the first hasNext restores {1, 1}. divisionsCount ends as
            // the product of all level lengths.
            for (int dim = this.array.getRank() - 1; dim >= 0; dim--) {
                int dimLength = this.array.getDimensionLength(dim);
                // A zero-length dimension has nothing to split; the enumerator starts out ended.
                int quotient = dimLength == 0 ? 0 : MathUtils.divRem(divisionCounter[0], dimLength, divisionCounter);
                this.indices[dim] = dimLength == 0 ? 0 : divisionCounter[0];
                divisionCounter[0] = quotient;
                divisionsCount *= dimLength;
            }
            int lowerDimLength = this.array.getDimensionLength(this.indices.length - 1);
            this.indices[this.indices.length - 1]--;
            // The enumerator starts ended when any level has length zero or the range is empty.
            this.ended = (divisionsCount * lowerDimLength == 0 || this.lower > this.upper) ? true : false;
        }

        /**
         * Writes at the current tuple through setValueAt, so a null in a primitive array becomes
         * the default.
         */
        @Override
        public final void set(Object value) {
            this.checkState();
            this.array.setValueAt(value, this.indices);
        }
        
        @Override
        public final void remove() {
            throw new NotSupportedException("Collection was of a fixed size.");
        }
        
        private final ArrayView array;
        private int upper;
        private int current;
        private int lower;
        private boolean ended;
        /**
         * Current index per level, kept in step with current by hasNext.
         */
        private int[] indices;
    }
    
    /**
     * An enumerator that can also write the element it is positioned on; both view enumerators
     * implement it, and initDefaults and clearRange depend on set.
     */
    static 
    interface SettableIterator 
    extends ElementEnumerator, ValueSupplier, Cloneable {
        void set(Object value);
    }
    
    /**
     * True only when the ranges share elements and start at different offsets: offsets 2 and 4
     * with count 3 overlap because 2 + 3 > 4. Equal offsets give false, so copyRange then copies
     * each element onto itself directly.
     */
    private static boolean overlaps(int off1, int off2, int count) {
        return off1 < off2 && off1 + count > off2 || off2 < off1 && off2 + count > off1;
    }
    
    /**
     * The length is the stored upper bound plus one, so a level that measuring never reached
     * reports 0.
     */
    public int getDimensionLength(int dimension) {
        if (dimension < 0) {
            throw new IndexException("dimension is less than zero");
        } else if (dimension >= this.getRank()) {
            throw new IndexException("dimension is equal to or greater than Rank");
        }
        return this.getDimensions().sizes[dimension] + 1;
    }
    
    public int getUpperBound(int dimension) {
        if (dimension < 0) {
            throw new IndexException("dimension is less than zero");
        } else if (dimension >= this.getRank()) {
            throw new IndexException("dimension is equal to or greater than Rank");
        }
        return this.getDimensions().sizes[dimension];
    }
    
    /**
     * count is stored as a long and cast to int here.
     */
    public int getCount() 
    { return (int)this.getDimensions().count; }
    
    /**
     * Every level of a wrapped Java array starts at 0; the checks only validate the dimension
     * number.
     */
    public int getLowerBound(int dimension) {
        if (dimension < 0) {
            throw new IndexException("dimension is less than zero");
        } else if (dimension >= this.getRank()) {
            throw new IndexException("dimension is equal to or greater than Rank");
        }
        return 0;
    }
    
    public int getRank()
    { return this.getDimensions().rank; }
    
    /**
     * Checks the index against the level-0 bounds rather than count; at rank 1 the two agree.
     */
    public Object getValue(int index) {
        if (this.getRank() != 1) {
            throw new ArgumentException("Array was not a one-dimensional array.");
        }
        if (index < this.getLowerBound(0) || index > this.getUpperBound(0)) {
            throw new IndexException("index is outside the range of valid indexes for the current Array");
        }
        return this.getValueAt(index);
    }
    
    /**
     * The index is made relative to the lower bound before setRaw; since that bound is 0 the
     * position is unchanged.
     */
    public void setValue(Object value, int index) {
        if (this.getRank() != 1) {
            throw new ArgumentException("Array was not a one-dimensional array.");
        }
        if (index < this.getLowerBound(0) || index > this.getUpperBound(0)) {
            throw new IndexException("index is outside the range of valid indexes for the current Array");
        }
        this.setRaw(value, index - this.getLowerBound(0));
    }
    
    /**
     * Public entry for index tuples: it requires exactly one index per level, then hands them to
     * the view's getElementAt.
     */
    public Object getValueAt(int... indices) {
        if(indices == null) {
            throw new ArgumentNullException("indices");
        }
        if (this.getRank() != indices.length) {
            throw new ArgumentException("The number of dimensions in the current Array is not equal to the number of elements in indices");
        }
        return this.getElementAt(indices);
    }
    
    /**
     * Replaces null elements with the element type's default value. When ValueConverter gives null
     * as the default, nothing is written.
     */
    public void initDefaults() {
        SettableIterator iterator = this.createIterator(0, this.getCount());
        Class eT = this.getDimensions().elementType;
        Object def = ValueConverter.defaultValue(eT);
        if (def != null) {
            // The first element reuses the default fetched for the null test above; each later
            // slot gets its own from a fresh call.
            if (iterator.hasNext() && iterator.next() == null) {
                iterator.set(def);
            }
            while (iterator.hasNext()) {
                def = ValueConverter.defaultValue(eT);
                if (iterator.next() == null) {
                    iterator.set(def);
                }
            }
        }
    }
    
    /**
     * Returns an enumerator over length positions counted from startIndex in linear order; each
     * subclass supplies its own kind.
     */
    protected abstract SettableIterator createIterator(int startIndex, int length);
    /**
     * Enumerates every element: count positions from 0.
     */
    @Override
    public ElementEnumerator enumerator() { return this.createIterator(0, this.getCount()); }
    @Override
    public Iterator iterator() { return this.enumerator(); }

    /**
     * The index is checked against count before the rank, so a multi-level view given an
     * out-of-range index reports the index first.
     */
    @Override
    public Object get(int index) {
        if (index >= getCount() || index < 0) {
            throw new ArgumentOutOfRangeException("index");
        } else if (getRank() > 1) {
            throw new ArgumentException("Only single dimension arrays are supported.");
        }
        return getValueAt(index);
    }

    /**
     * Writes through setRaw, which applies the same null and type rules as setValueAt.
     */
    public void set(int index, Object e) {
        if (index >= getCount() || index < 0) {
            throw new ArgumentOutOfRangeException("index");
        } else if (getRank() > 1) {
            throw new ArgumentException("Only single dimension arrays are supported.");
        }
        this.setRaw(e, index);
    }

    public void add(Object e) {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    /**
     * Resets all count elements to the element type's default through clearRange, which enumerates
     * in linear order, so multi-level views are cleared too.
     */
    @Override
    public void clear() {
        ArrayView.clearRange(this, this.getLowerBound(0), this.getCount());
    }

    /**
     * Linear scan using null-safe equality; it returns at the first match.
     */
    @Override
    public boolean contains(Object o) {
        if (getRank() > 1)
            throw new DimensionException("Only single dimension arrays are supported.");
        int length = getCount();
        for (int index = 0; index < length; ++index) {
            if (ObjectHelper.equalsNullSafe(getValueAt(index), o)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Checks run in order: null destination, source rank, fit, destination rank, negative index.
     * The fit test refuses a copy past the destination's end: 3 elements at index 2 into a
     * 4-element array fail because 3 + 2 > 0 + 4.
     */
    @Override
    public void copyTo(ArrayView array, int index) {
        if (array == null) {
            throw new ArgumentNullException("array");
        } else if (this.getRank() > 1) {
            throw new DimensionException("Only single dimension arrays are supported.");
        } else if (this.getDimensionLength(0) + index > (array.getLowerBound(0) + array.getDimensionLength(0))) {
            throw new ArgumentException(
                    StringUtil.concat("Destination array was not long ", "enough. Check destIndex and length, and the array's ", "lower bounds."));
        } else if (array.getRank() > 1) {
            throw new DimensionException("Only single dimension arrays are supported.");
        } else if (index < 0) {
            throw new ArgumentOutOfRangeException("index", "Non-negative number required.");
        }
        ArrayView.copyRange(this, this.getLowerBound(0), array, index, this.getDimensionLength(0));
    }

    @Override
    public int size() { return this.getCount(); }

    public Object itemAt(int index) {
        return get(index);
    }

    public void setAt(int index, Object value) {
        set(index, value);
    }

    public int appendItem(Object value) {
        return append(value);
    }

    public void insertAt(int index, Object value) {
        insert(index, value);
    }

    /**
     * Fixed-size views refuse every operation that would change the length.
     */
    @Override
    public int append(Object e) { throw new NotSupportedException("Collection was of a fixed size."); }

    @Override
    public void insert(int index, Object e) { throw new NotSupportedException("Collection was of a fixed size."); }

    @Override
    public void removeAt(int index) { throw new NotSupportedException("Collection was of a fixed size."); }

    @Override
    public boolean isFixedSize() { return true; }

    /** No view is exempt from the evaluation limit's trimming. */
    public boolean isExempt() { return false; }

    /**
     * The view itself serves as the array form.
     */
    @Override
    public Object asArray() { return this; }

    /** The copy (ICloneable.Clone under the ValueSupplier name). */
    public Object getValue2() {
        return duplicate();
    }

    /**
     * Builds a new array of the same element type and count, default-filled by newArray, then
     * copies every element in with copyTo; the result wraps a different backing array.
     */
    @Override
    public Object duplicate() {
        if (this.getRank() > 1) {
            throw new NotImplementedException();
        }
        Dimensions dims = this.getDimensions();
        ArrayView array = ArrayView.newArray(ValueConverter.getTypeInfo(dims.elementType), (int)dims.count);
        this.copyTo(array, 0);
        return array;
    }
    
    /**
     * arrayRef is a one-slot holder whose slot is replaced. A null slot gets a new default-filled
     * array; an unchanged size keeps the same array. Otherwise a new array is made and the first
     * min(old, new) elements are copied: growing 5 to 8 keeps 5 and leaves 3 defaults, shrinking 5
     * to 3 keeps 3.
     */
    public static <T>
    void resizeArray(T[][] arrayRef, int newSize) {
        if (newSize < 0) {
            throw new ArgumentOutOfRangeException("Non-negative number required.");
        } else if (arrayRef[0] == null) {
            arrayRef[0] = (T[])ArrayView.getArray(ArrayView.newArray(ValueConverter.getTypeInfo(arrayRef.getClass().getComponentType().getComponentType()), newSize));
            return;
        }
        int oldSize = arrayRef[0].length;
        if (oldSize == newSize) {
            return;
        }
        // rank counts nesting below the slot's array class, so it is at least 1 for any array.
        Class arrayType = arrayRef[0].getClass().getComponentType();
        int rank = 0;
        while (arrayType != null) {
            ++rank;
            arrayType = arrayType.getComponentType();
        }
        ArrayView array = ArrayView.newArray(ValueConverter.getTypeInfo(arrayRef[0].getClass().getComponentType()), newSize);
        if (oldSize != 0) {
            // The old array is wrapped at rank 1 with the jagged flag set, so its element type is
            // its direct component type, as for the new array.
            ArrayView oldArray = ArrayView.wrapWithRank(arrayRef[0], 1, rank > 0);
            ArrayView.tryFastCopy(oldArray, 0, array, 0, MathUtils.minInt(newSize, oldSize));
        }
        arrayRef[0] = (T[])ArrayView.getArray(array);
    }
    
    /**
     * Copies length elements from the start of each array through copyRange and its checks.
     */
    public static 
    void copyArray(ArrayView sourceArray, ArrayView destArray, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException("sourceArray");
        }
        if (destArray == null) {
            throw new ArgumentNullException("destinationArray");
        }
        ArrayView.copyRange(sourceArray, sourceArray.getLowerBound(0), destArray, destArray.getLowerBound(0), length);
    }
    
    /**
     * Reverses the whole level-0 range.
     */
    public static 
    void reverseAll(ArrayView array) {
        if(array == null)
            throw new ArgumentNullException("array");
        ArrayView.reverseRange(array, array.getLowerBound(0), array.getDimensionLength(0));
    }
    
    /**
     * Reverses size elements from index by swapping pairs inward from both ends.
     */
    public static 
    void reverseRange(ArrayView array, int index, int size) {
        if(array == null)
            throw new ArgumentNullException("array");
        if(array.getRank() > 1)
            throw new DimensionException("Only single dimension arrays are supported.");
        if(index < array.getLowerBound(0) || size < 0)
            throw new ArgumentOutOfRangeException((index < 0) ? "index" : "length", "Non-negative number required.");
        // The range must end inside the array: with 5 elements, index 2 and size 3 pass since 2 <=
        // 4 + 1 - 3, but size 4 fails.
        if(index > array.getUpperBound(0) + 1 - size)
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        int min= index, max = size + index - 1;
        Object rawArr = ArrayView.getArray(array);
        // An Object[] backing array is swapped in place; any other array goes through a Swapper.
        Object[] arr = (rawArr instanceof Object[]) ? (Object[])rawArr : null;
        if(arr!=null) {
            while (min < max) {
                Object tmp = arr[min];
                arr[min] = arr[max];
                arr[max] = tmp;
                ++min;
                --max;
            }
        } else {
            Swapper swapper = 
                ArrayView.getArray(array) instanceof Object[] 
                    ? new ForwardingHandler(array) 
                    : new ForwardingHandlerAlt(array);
            
            while (min < max) {
                swapper.swap(min++, max--);
            }
        }
    }
    
    /** Swaps two elements directly in the backing {@code Object[]}. */
    static void swapObjectElements(ArrayView array, int i, int j) {
        // The backing array must be an Object[]; arr is null otherwise.
        Object rawArr = ArrayView.getArray(array);
        Object[] arr = (rawArr instanceof Object[]) ? (Object[])rawArr : null;
        Object tmp = arr[i];
        arr[i] = arr[j];
        arr[j] = tmp;
    }
    
    /** Swaps two elements through the view's element accessors. */
    static void swapElements(ArrayView array, int i, int j) {
        // Both values are read before either write, so neither is overwritten early; j is read
        // through getValue, which also checks rank 1 and bounds.
        Object tmp = array.getValueAt(i);
        array.setRaw(array.getValue(j), i);
        array.setRaw(tmp, j);
    }
    
    /**
     * Exchanges the elements at two linear positions.
     */
    interface Swapper { void swap(int i, int j); }
    
    public static 
    ArrayView newArray(ClassType elementType, int length) {
        return ArrayView.newArray(elementType, new int[] {length});
    }
    
    /**
     * Refuses a null type or lengths, more than 32 levels and the void type, then builds a
     * default-filled view.
     */
    public static 
    ArrayView newArray(ClassType elementType, int... lengths) {
        if (elementType == null) {
            throw new ArgumentNullException("elementType");
        }
        if (lengths == null) {
            throw new ArgumentNullException("lengths");
        }
        if (lengths.length > 0x20) {
            throw new TypeLoadException("Array has too many dimensions.");
        }
        if (elementType.hasSameClass(ValueConverter.getTypeInfo(void.class))) {
            throw new NotSupportedException("Array type can not be void");
        }
        return ArrayView.createArrayOfDims(elementType, lengths, null);
    }
    
    /**
     * A rank-1 wrap's count is the array's length, so the whole array is searched.
     */
    public static <T>
    int indexOf(T[] array, T value) {
        if(array==null) throw new ArgumentNullException("array");
        return ArrayView.indexOf(array, value, 0, ArrayView.wrap(array).getCount());
    }
    
    /**
     * Searches count elements from startIndex with the default equality comparer, returning the
     * first matching index or -1.
     */
    public static <T>
    int indexOf(T[] array, T value, int startIndex, int count) {
        if(array==null) throw new ArgumentNullException("array");

        // The range must fit: for 5 elements, start 3 with count 2 passes since 2 > 4 - 2 is
        // false, while count 3 fails.
        if ((count < 0) || (startIndex < ArrayView.wrap(array).getLowerBound(0) || ((startIndex - 1) > (ArrayView.wrap(array).getUpperBound(0) - count)))) {
            throw new ArgumentOutOfRangeException((count < 0) ? "count" : "startIndex",
                                                  (count < 0) ? 
                                                    "Count must be positive and count must refer to a location within the string/array/collection." :
                                                    "Index was out of range. Must be non-negative and less than the size of the collection.");
                        
        }
        int endIndex = startIndex + count;
        EqualityComparer comparer = new EqualityComparerBase.DefaultEqualityComparer<>();
        for (int index = startIndex; index < endIndex; ++index)
        {
            if (comparer.areEqual(array[index], value)) {
                return index;
            }
        }
        return -1;
    }
    
    /**
     * Only zero-based arrays are made; any bounds argument is refused.
     */
    private
    static 
    ArrayView createArrayOfDims(ClassType eT, int[] lengths, int[] bounds) {
        if (bounds != null) {
            throw new NotImplementedException("Not implemented yet");
        } else if (lengths == null) {
            throw new ArgumentNullException("lengths");
        } else if (lengths.length <= 0) {
            throw new ArgumentException("Arrays must contain >= 1 elements.");
        } else if (lengths.length > 0x20) {
            // ensure it's within bounds
            throw new TypeLoadException("Array has too many dimensions.");
        }
        // Each length must be non-negative; the message names the failing position.
        for (int i = 0; i < lengths.length; ++i) {
            if (lengths[i] < 0) {
                throw new ArgumentOutOfRangeException("lengths[" + i + "]", "Non-negative number required.");
            }
        }
        // s counts how deeply the element type is itself an array type; when it is one, the view
        // is built jagged so that array type stays the element type instead of being unwrapped.
        Class eT1 = eT.getNativeClass().getComponentType();
        int s = 0;
        while (eT1 != null) {
            ++s;
            eT1 = eT1.getComponentType();
        }
        boolean isJagged = s > 0;
        int rank = lengths.length;
        Class eT2 = eT.getNativeClass();
        // For several lengths, Array.newInstance allocates a rectangular array of arrays at every
        // level; a single length makes a flat array.
        Object array = rank > 1 ? Array.newInstance(eT2, lengths) : Array.newInstance(eT2, lengths[0]);
        ArrayView view = ArrayView.wrapWithRank(array, lengths.length, isJagged);
        // Replaces the nulls of a new reference array with ValueConverter defaults where the
        // type's default is not null.
        view.initDefaults(); 
        return view;
    }
    
    /**
     * Wraps at rank 1 without the jagged flag, so for a nested array the element type is the
     * innermost type.
     */
    public static ArrayView wrap(Object array) { return makeView(array, 1, false); }

    public static ArrayView wrapRank(Object array, int rank) { return makeView(array, rank, false); }

    public static ArrayView wrapWithRank(Object array, int rank, boolean isJagged) {
        return makeView(array, rank, isJagged);
    }
    
    /**
     * A null array gives null rather than an exception; rank 1 picks SingleDimView, higher ranks
     * MultiDimView, and rank 0 or below is refused.
     */
    private
    static 
    BaseView makeView(Object array, int rank, boolean isJagged) {
        if (array == null) return null;
        else if (rank <= 0) {
            throw new ArgumentException("Incorrect dimension of array", "rank");
        } else if (rank == 1) {
            return new SingleDimView(array, isJagged);
        } else {
            return new MultiDimView(array, rank, isJagged);
        }
    }

    /**
     * Returns the object the view was built over, so writes through it are seen by the view.
     */
    public static Object getArray(ArrayView array) {
        if (array == null) {
            throw new ArgumentNullException("array is null");
        }
        return array.getData();
    }

    protected abstract Object getData();
    protected abstract Dimensions getDimensions();
    protected abstract ArrayAccessor getConverter();

    /**
     * Walks indices.length - 1 outer levels with the default accessor and reads the last with the
     * element accessor; both nested view classes override it.
     */
    protected Object getElementAt(int... indices) {
        Object arrayRef = this.getData();
        int lastIndex = indices.length - 1;
        for (int index = 0; index < lastIndex; ++index) {
            arrayRef = ArrayView.getElement(ArrayAccessor.getDefaultAccessor(), arrayRef, indices[index]);
        }
        return ArrayView.getElement(this.getConverter(), arrayRef, indices[lastIndex]);
    }

    /**
     * Reads a linear position from the top level only; MultiDimView overrides it to map the
     * position first.
     */
    protected Object getValueAt(int index) {
        return ArrayView.getElement(this.getConverter(), this.getData(), index);
    }

    /**
     * Linear writes are refused here; both nested view classes override this.
     */
    protected void setRaw(Object value, int index) {
        throw new InvalidOperationException("Array was not a one-dimensional array.");
    }
    
    /**
     * Shares the null-to-default and type rules of SingleDimView.setValueAt, but descends through
     * every outer level before writing at the last index.
     */
    protected void setValueAt(Object value, int... indices) {
        Class eT = this.getDimensions().elementType;
        if (value == null && eT.isPrimitive()) {
            value = ValueConverter.defaultValue(eT);
        }
        if (value != null && !TypeUtils.isParamAssignable(value.getClass(), eT) && (eT.isPrimitive() || TypeUtils.toPrimitive(eT) != null)) {
            throw new ArgumentException("Cannot widen from source type to target type either because the source type is a " + "not a primitive type or the conversion cannot be accomplished");
        }
        // Outer levels are read before the try block, so an index out of range there raises
        // IndexException from getElement.
        Object arrayRef = this.getData();
        for (int index = 0; index < indices.length - 1; ++index) {
            arrayRef = ArrayView.getElement(ArrayAccessor.getDefaultAccessor(), arrayRef, indices[index]);
        }
        try {
            int lastIndex = indices.length - 1;
            ArrayAccessor accessor = this.getConverter();
            ArrayView.setElement(accessor, arrayRef, indices[lastIndex], value);
        } catch (ArgumentOutOfRangeException err) {
            throw err;
        } catch (Exception err) {
            throw new InvalidCastException("Cannot save value in this array");
        }
    }
    
    /**
     * Validates arguments, then copies by the fastest path that applies. Sizes are checked against
     * count: with a 5-element source, index 3 and length 3 fail because 3 > 5 - 3.
     */
    public static void copyRange(ArrayView sourceArray, int sourceIndex, ArrayView destArray, int destIndex, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException("sourceArray");
        }
        if (destArray == null) {
            throw new ArgumentNullException("destinationArray");
        }
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        }
        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        }
        if (destIndex < 0) {
            throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        }
        if (sourceIndex > sourceArray.getCount() - length) {
            throw new ArgumentException("length");
        }
        if (destIndex > destArray.getCount() - length) {
            throw new ArgumentException(StringUtil.concat("Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"), StringUtil.PARAM_NAME);
        }
        if (sourceArray.getRank() != destArray.getRank()) {
            throw new DimensionException("Arrays must be of same size.");
        }
        Class sourceType = sourceArray.getDimensions().elementType;
        Class targetType = destArray.getDimensions().elementType;
        // Elements of a TypedValue element type are unwrapped with getValue4 during the copy, so
        // they never take the System.arraycopy path.
        boolean isTyped = TypedValue.class.isAssignableFrom(sourceType);
        // System.arraycopy copies overlapping ranges of one array correctly, so this path needs no
        // temporary.
        if(!isTyped && sourceArray.getRank() == 1 && ArrayView.tryFastCopy(sourceArray, sourceIndex, destArray, destIndex, length)) {
            return;
        }
        // Overlap matters only when both views share one backing array; copying element by element
        // could otherwise overwrite source elements before they are read.
        if (!ObjectHelper.isSameRef(ArrayView.getArray(sourceArray), ArrayView.getArray(destArray)) || !ArrayView.overlaps(sourceIndex, destIndex, length)) {
            ArrayView.copyElements(sourceArray, sourceIndex, destArray, destIndex, length, isTyped);
        } else {
            // overlapping ranges of the same array go through a temporary copy
            ArrayView temp = ArrayView.newArray(ValueConverter.getTypeInfo(sourceType), length);
            ArrayView.copyElements(sourceArray, sourceIndex, temp, 0, length, isTyped);
            // The temporary already holds unwrapped values, so the second pass copies plainly.
            ArrayView.copyElements(temp, 0, destArray, destIndex, length, false);
        }
    }

    /**
     * Copies count elements one by one through the linear getValueAt and setRaw. When a step
     * fails, elements already written stay written, and the failure is reported as
     * InvalidCastException when the source element type is Object, otherwise as
     * ArrayTypeMismatchException naming both types.
     */
    private static void copyElements(ArrayView src, int srcIndex, ArrayView dst, int dstIndex, int count, boolean fromTyped) {
        try {
            if (!fromTyped) {
                for (int i = 0; i < count; ++i) {
                    dst.setRaw(src.getValueAt(srcIndex + i), dstIndex + i);
                }
            } else {
                for (int i = 0; i < count; ++i) {
                    dst.setRaw(((TypedValue)src.getValueAt(srcIndex + i)).getValue4(), dstIndex + i);
                }
            }
        } catch (Exception err) {
            Class sourceType = src.getDimensions().elementType;
            Class targetType = dst.getDimensions().elementType;
            if (sourceType.equals(Object.class)) {
                throw new InvalidCastException();
            }
            ClassType sourceClass = ValueConverter.getTypeInfo(sourceType);
            ClassType targetClass = ValueConverter.getTypeInfo(targetType);
            throw new ArrayTypeMismatchException(StringUtil.format(
                    "sourceArray and destinationArray are of incompatible types (Types: source={0};  target={1})",
                    sourceClass.getFullName(), 
                    targetClass.getFullName()));
        }
    }
    
    /**
     * Sets length elements from startIndex to the element type's default, fetching a fresh default
     * for each.
     */
    public 
    static 
    void clearRange(ArrayView array, int startIndex, int length) {
        if(array == null) throw new ArgumentNullException("array");
        if(length < 0) throw new IndexException("Non-negative number required.");
        int lower = array.getLowerBound(0);
        if(startIndex < lower) 
            throw new IndexException("index < lower bound");
        // startIndex is made relative to the lower bound, then length must fit: with 5 elements,
        // start 3 and length 3 fail since 3 > 5 - 3.
        startIndex -= lower;
        if(startIndex > array.getCount() - length)
            throw new IndexException("index + length > size");
        // The enumerator runs in linear order, so on a multi-level view the range spans levels in
        // row-major order.
        SettableIterator iter = array.createIterator(startIndex, length);
        Class elementType = array.getDimensions().elementType;
        while (iter.hasNext()) {
            iter.set(ValueConverter.defaultValue(elementType));
        }
    }
    
    /**
     * Uses System.arraycopy and returns true when the source element type is assignable to the
     * destination's; otherwise it copies nothing and returns false, leaving the caller to copy
     * element by element.
     */
    private 
    static 
    boolean tryFastCopy(ArrayView src, int srcIndex, ArrayView dst, int dstIndex, int length) {
        if(TypeUtils.isTypeAssignable(
                src.getDimensions().elementType,
                dst.getDimensions().elementType)) {
            System.arraycopy(ArrayView.getArray(src), srcIndex, ArrayView.getArray(dst), dstIndex, length);
            return true;
        }
        return false;
    }

    /**
     * Maps Java's index and store failures to ArgumentOutOfRangeException and
     * InvalidCastException; other exceptions from the accessor pass through.
     */
    private
    static
    void setElement(ArrayAccessor accessor, Object array, int index, Object value) {
        try {
            accessor.set(array, index, value);
        } catch (ArrayIndexOutOfBoundsException err) {
            throw new ArgumentOutOfRangeException("index is outside the range of valid indexes for the current Array", err);
        } catch (ArrayStoreException err) {
            throw new InvalidCastException(err.getMessage());
        }
    }
    
    /**
     * An out-of-range index becomes IndexException, with the Java exception handed to its
     * constructor.
     */
    private
    static
    Object getElement(ArrayAccessor accessor, Object array, int index) {
        try {
            return accessor.get(array, index);
        } catch (ArrayIndexOutOfBoundsException err) {
            throw new IndexException("index is outside the range of valid indexes for the current Array", err);
        }
    }

    /** The total number of elements (Array.Length). */
    public int getLength() {
        return getCount();
    }
}
