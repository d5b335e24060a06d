/*
 * Wraps an Enumerable source as a lazily evaluated, chainable sequence whose enumerator can carry
 * pending disposables along with it. map stacks a MappingIterable over the source, and that class
 * takes the source enumerator at construction, so a mapped sequence is single-pass. enumerator()
 * returns the source's own enumerator when no disposables are pending. Otherwise it returns a
 * DisposingIterator that takes over the pending list. finalize disposes whatever was never handed
 * off.
 */
package a.a.a.x5.b.a.sequence;

import xmp.core.generic.Function2;
import app.convert.Disposable2;
import app.imaging.DisposableBase;
import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.Enumerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("ALL")
public final class Sequence<T> implements Enumerable<T> {

    public Sequence(Class<T> elemTypeInfo, Enumerable<T> source) {
        type = elemTypeInfo;
        this.source = source;
    }

    private Class type;
    private Enumerable<T> source;

    private DisposableList disposables = new DisposableList();

    /**
     * Produces a sequence of values of the new type by applying the projection function to each
     * element. The source enumerator is taken right away and a new instance of the
     * Sequence is created with the mapping enumerable.
     *
     * @param eval is the function which performs projection.
     * @param <TTo> new element type.
     */
    public final <TTo> Sequence<TTo> map(Function2<T, TTo> eval) {
        // MappingIterable calls source.enumerator() in its constructor, so the source is consumed
        // from this point on. The returned sequence shares that one enumerator.
        return new Sequence<TTo>(type, new MappingIterable<T, TTo>(this.source, eval));
    }

    /**
     * Disposes only the items still in the list and then empties it. Items already transferred by
     * enumerator() have been cleared from the list, so they are not disposed a second time here.
     */
    protected final void finalize() {
        for (Disposable2 y : this.disposables.items) {
            y.dispose();
        }
        this.disposables.items.clear();
    }

    public final Enumerator<T> enumerator() {
        if (!this.disposables.items.isEmpty()) {
            // The iterator copies the list, so the clear below only drops this sequence's
            // references. Disposing those items now belongs to the returned iterator.
            DisposingIterator<T> dispose = new DisposingIterator<T>(this.source, this.disposables.items);
            // After clearing, a second enumerator() call gets a plain source enumerator, and
            // finalize finds nothing left to dispose.
            this.disposables.items.clear();
            return dispose;
        }
            return this.source.enumerator();
    }

    public final Iterator iterator() {
        return enumerator();
    }

    /**
     * Acts as its own Enumerable and Enumerator, so enumerator() always returns the same instance
     * and every caller advances one shared position.
     */
    static final class MappingIterable<T, TTo>
            implements Enumerable<TTo>, Enumerator<TTo>
    {
        private final Function2<T, TTo> mapper;
        private final Enumerator<T> source;

        MappingIterable(Enumerable<T> sourceIterable, Function2<T, TTo> mapper) {
            this.mapper = mapper;
            this.source = sourceIterable.enumerator();
        }

        /**
         * Disposal passes straight through to the underlying source enumerator.
         */
        public final void dispose() {
            source.dispose();
        }

        public final boolean hasNext() { return this.source.hasNext(); }

        public final Enumerator<TTo> enumerator() {
            return this;
        }

        public final Iterator iterator() { return enumerator(); }

        public final TTo next() {
            // Applies the mapper lazily, one element per next call; the cast to TTo is unchecked.
            return (TTo) this.mapper.apply(this.source.next());
        }

        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Forwards iteration to the source enumerator and keeps its own copy of the handed-off
     * disposables, which it releases when it is itself disposed.
     */
    static final class DisposingIterator<T>
            extends DisposableBase
            implements Enumerator<T>
    {
        private final Enumerator<T> source;
        private final List<Disposable2> disposables;

        DisposingIterator(Enumerable<T> source, List<Disposable2> disposables) {
            this.source = source.enumerator();
            this.disposables = new ArrayList<>();
            this.disposables.addAll(disposables);
        }

        public final boolean hasNext() { return this.source.hasNext(); }
        public final T next() { return this.source.next(); }
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        protected final void disposeUnmanaged() {
            // The registered disposables are disposed first, then the source enumerator, then the
            // base class's own cleanup runs.
            for (Disposable2 y : this.disposables) {
                y.dispose();
            }
            source.dispose();
            super.disposeUnmanaged();
        }
    }
}
