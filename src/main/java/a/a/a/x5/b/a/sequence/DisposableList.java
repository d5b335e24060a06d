/*
 * Holds the list of Disposable2 objects that Sequence in this package hands off to its iterators
 * or disposes itself; the list is the only state.
 */
package a.a.a.x5.b.a.sequence;

import app.convert.Disposable2;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represent an ordered container of disposable objects, which are meant to be disposed
 * all together always at the same time.
 * The container can be managed by {@link Sequence} which will make sure all the elements
 * of the container are disposed. This work is performed by {@link Sequence#finalize()} method.
 */
public class DisposableList {
    /**
     * The list is created once and never replaced, so Sequence empties it in place rather than
     * reassigning it.
     */
    final List<Disposable2> items;

    {
        items = new ArrayList<Disposable2>();
    }

    public DisposableList() {
    }
}
