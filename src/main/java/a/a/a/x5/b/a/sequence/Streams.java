/*
 * Builds Sequence objects, either from an integer range or from an existing Enumerable. IntRange
 * is its own enumerator, so one instance gives a single pass unless reset is called.
 */
package a.a.a.x5.b.a.sequence;

import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.Enumerator;

import java.util.Iterator;

@SuppressWarnings({"rawtypes", "WeakerAccess", "unchecked"})
public final class Streams {
    public static Sequence<Integer> range(int from, int length) {
        Enumerable<Integer> range = new IntRange(from, length);
        return new Sequence<>(Integer.class, range);
    }

    public static <T> Sequence<T> wrap(Class type, Enumerable<T> source) {
        return new Sequence<>(type, source);
    }

    static final class IntRange
            implements Enumerable<Integer>, Enumerator
    {

        private final int from;
        private final int length;
        private int current;

        IntRange(int from, int length) {
            this.from = from;
            this.length = length;

            this.reset();
        }

        public final Enumerator<Integer> enumerator() {
            return this;
        }

        public final Iterator iterator() {
            return enumerator();
        }

        /**
         * hasNext itself advances current, so it must be called exactly once before each next. For
         * example, from 3 with length 2 starts current at 2 and yields 3 and then 4, and stops
         * once current reaches 4. A length of 0 or less yields nothing.
         */
        public final boolean hasNext() {
            if (this.current >= (this.from + this.length - 1))
                return false;
            current++;
            return true;
        }

        public final Object next() {
            // Returns the value that hasNext moved to. Before the first hasNext call this is from
            // - 1.
            return current;
        }

        public final void remove() {
            throw new UnsupportedOperationException();
        }

        public final void dispose() {
        }

        public final void reset() {
            // Places current one below from, so the first hasNext lands on from.
            this.current = this.from - 1;
        }
    }
}
