/*
 * A collection that hands out an Enumerator over its elements.
 */
package app.collections4;

import app.collections3.ICollection;

public interface Enumerable<T> extends ICollection<T> {

    public Enumerator<T> getEnumerator();
}
