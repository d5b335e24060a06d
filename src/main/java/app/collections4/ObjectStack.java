package app.collections4;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.ArrayTypeMismatchException;
import app.convert.ArrayUtils;
import app.convert.ArrayView;
import app.convert.Disposable2;
import app.convert.InvalidOperationException;
import app.convert.NotImplementedException;
import app.convert.ObjectHelper;
import app.collections3.ElementCollection;
import app.value.TypedValue;

import java.util.Arrays;
import java.util.Iterator;

/**
 * A last-in, first-out stack of objects backed by a growable array.
 * 
 * @param <T> The type of elements held by this stack.
 */
public class ObjectStack<T> implements Enumerable<T>, ElementCollection<T>
{
    /**
     * This stays null until the first push. Readers such as contains and copyInto check for that.
     */
    private Object[] items;

    private int count;
    private int modCount;

    @Override
    public StackIterator<T> enumerator()
    {
        return(new StackIterator(this));
    }

    @Override
    public StackIterator<T> getEnumerator()
    {
        return enumerator();
    }

    /**
     * Determines whether an element is in the stack.
     *
     * @param item The object to locate in the stack. The value can be {@code null}.
     * @return {@code true} if {@code item} is found in the stack; otherwise, {@code false}.
     */
    public boolean contains(Object item)
    {
        final Object[] items = this.items;
        // Only the first count slots are searched, so cleared slots above the top are never
        // matched.
        return items != null && ArrayUtils.indexOf(items, item, 0, count) != -1;
    }

    /**
     * Copies the stack to an existing ArrayView, starting at a particular index.
     * This method copies the stack's elements to the target ArrayView in LIFO (Last-In, First-Out)
     * order, which means the element that was most recently pushed onto the stack will be copied
     * to the first position in the ArrayView's segment.
     *
     * @param target The one-dimensional {@link ArrayView} that is the destination of the elements copied from the stack.
     * @param index The zero-based index in {@code target} at which copying begins.
     * @throws ArgumentNullException If {@code target} is {@code null}.
     * @throws ArgumentOutOfRangeException If {@code index} is less than 0 or {@code index} is greater than {@code target.getCount()}.
     * @throws ArgumentException if the number of elements in the stack is greater than
     *                         {@code target.getCount()} minus {@code index}, or if the element types do not match.
     */
    @Override
    public void copyTo(ArrayView target, int index) {
        try
        {
            if (target == null) throw new ArgumentNullException();
            // A stack that has never been pushed to has no array, and nothing is copied.
            if (this.items != null)
            {
                if ( index < 0 ) throw new ArgumentOutOfRangeException("idx");
                if ( index > target.getCount()) throw new ArgumentOutOfRangeException("idx");
                if (count > (target.getCount() - index)) throw new ArgumentException("idx");  
                // Elements are copied bottom-first and then reversed in place. After pushes of a,
                // b, c, the target holds c, b, a from index onward.
                ArrayView.copyRange(ArrayView.wrap(items), 0, target, index, count);
                ArrayView.reverseRange(target, index, count);
            }
        }
        catch (ArrayTypeMismatchException cce)
        {
            // An element type the target cannot hold is reported as ArgumentException.
            throw new ArgumentException();
        }
    }

    @Override
    public Iterator iterator() {
        return enumerator();
    }
    /**
     * Returns this stack itself.
     * 
     * @return this stack.
     */
    @Override
    public Object getSelf() {
        return this;
    }

    /**
     * Returns the object at the top of the stack without removing it.
     *
     * @return The object at the top of the stack.
     * @throws InvalidOperationException If the stack is empty.
     */
    public Object peek()
    {
        int i = this.count;
        if (i == 0) throw new InvalidOperationException();
        // The top element is always at count - 1.
        return this.items[i - 1];
    }

    /**
     * Removes and returns the object at the top of the stack.
     *
     * @return The object removed from the top of the stack.
     * @throws InvalidOperationException If the stack is empty.
     */
    public Object pop()
    {
        int i = this.count;
        if (i == 0) throw new InvalidOperationException();
        // modCount is only bumped after the emptiness check, so a failed pop leaves enumerators
        // valid.
        ++modCount;
        Object[] items = this.items;
        int j = --this.count;
        Object t = items[j];
        // The vacated slot is cleared so the stack no longer references the popped object.
        items[j] = null;
        return t;
    }

    /**
     * Inserts an object at the top of the stack.
     *
     * @param item The object to push onto the stack. The value can be {@code null}.
     */
    public void push(Object item)
    {
        
        Object[] array = this.items;
        // The array grows when it has never been allocated or when every slot is in use.
        if (array == null || this.count == array.length)
        {
            int newCapacity = 16;
            if (array == null)
            {
                this.items = new Object[newCapacity];
            }
            // The first push ends with 16 slots. After that a full stack doubles, so 16 elements
            // grow to 32.
            this.items = Arrays.copyOf(this.items, (this.count != 0) ? this.count * 2 : newCapacity);
        }
        
        // Every push invalidates existing enumerators.
        ++modCount;
        this.items[this.count++] = item;
    }

    /**
     * Returns the number of objects contained in the stack.
     *
     * @return The number of objects contained in the stack.
     */
    @Override
    public int size() {
        return count;
    }

    /**
     * Enumerates the elements of a stack, returning the
     * elements in LIFO (last-in-first-out) order.
     * 
     */
    public static class StackIterator<T> extends TypedValue<StackIterator>
        implements Enumerator<T>, Disposable2
    {
        /**
         * The state stores the array index directly. With 3 elements, next() returns items[2],
         * items[1] and items[0], so the top comes first.
         */
        private int state; // -2 before the first hasNext call, -1 when finished, else index of the current element
        private int version;
        private ObjectStack<T> owner;
        
        /**
         * Creates an enumerator for an {@link ObjectStack}.
         */
        StackIterator(ObjectStack<T> owner)
        {
            this.owner = owner;
            this.state = -2;
            // Any later push or pop makes hasNext and reset throw IllegalStateException.
            this.version = owner.modCount;
        }

        @Override
        public Object clone()
        {
            return getValue4();
        }

        @Override
        public void dispose() 
        {
            // Unlike reset, this marks the enumerator finished, so hasNext returns false from now
            // on.
            state = -1;
        }


        /**
         * Advances the enumerator to the next element of the stack.
         *
         * @return {@code true} if the enumerator was successfully advanced to the next element;
         *         {@code false} if the enumerator has passed the end of the stack.
         * @throws IllegalStateException The stack was modified after the enumerator was instantiated.
         */
        @Override
        public boolean hasNext()
        {
            if (this.version != this.owner.modCount)
            {
                throw new IllegalStateException();
            }
            if (this.state == -2)
            {
                // The count is read on the first hasNext, not at construction.
                this.state = this.owner.count;
            }
            int current = this.state;
            // Once state reaches -1, it stays there and every further call returns false. An empty
            // stack goes from 0 to -1 at once.
            return current != -1 && (this.state = current - 1) != -1;
        }

        /**
         * Returns the element at the current position.
         * 
         * @throws InvalidOperationException if the enumerator is not positioned on an element.
         */
        @Override
        @SuppressWarnings("unchecked")
        public T next()
        {
            if (this.state < 0)
            {
                throw new InvalidOperationException();
            }
            // This reads the owner's array directly without a version check. Only hasNext and
            // reset check modCount.
            return (T) this.owner.items[this.state];
        }

        @Override
        public int hashCode() 
        {
            final ObjectStack<T> owner = this.owner;
            // This uses the same fields that equals compares, so equal enumerators hash alike.
            return (((owner != null )?owner.hashCode():0) *31 + this.state) *31 + this.version;
        }

        /**
         * Determines whether the specified object is equal to the current Enumerator.
         * 
         * @param obj The object to compare with the current Enumerator.
         * @return {@code true} if the specified object is equal to the current Enumerator;
         *         otherwise, {@code false}.
         */
        @Override
        public boolean equals(Object obj)
        {
            if (!checksEnabled && obj == null)
            {
                throw new AssertionError();
            }
            if (ObjectHelper.isSameRef(null, obj))
            {
                return false;
            }
            if (ObjectHelper.isSameRef(this , obj))
            {
                return true;
            }
            if (!(obj instanceof StackIterator))
            {
                return false;
            }
            final StackIterator<T> enumerator = (StackIterator<T>)obj;
            return ObjectHelper.equalsNullSafe(enumerator.owner, owner)
                    && enumerator.state             == state
                    && enumerator.version           == version;
        }

                static private boolean checksEnabled = true;

        @Override
        public StackIterator getValue4()
        {
            // The no-argument constructor leaves the fields unset, and copyTo fills all three.
            final StackIterator enumerator = new StackIterator();
            copyTo(enumerator);
            return enumerator;
        }


        public void copyTo(StackIterator enumerator)
        {
            enumerator.owner   = this.owner;
            enumerator.state   = this.state;
            enumerator.version = this.version;
        }

        public StackIterator(){}

        @Override
        public void remove() {
            throw new NotImplementedException();
        }

        @Override
        public void reset() {
            if (this.version != this.owner.modCount)
            {
                throw new IllegalStateException();
            }
            // This returns to the state before the first hasNext, so the next pass starts again at
            // the top.
            this.state = -2;
        }
    }
}
