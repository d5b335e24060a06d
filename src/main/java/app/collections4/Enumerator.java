/*
 * An element enumerator that can also be disposed, whose next returns T.
 */
package app.collections4;

import app.collections3.ElementEnumerator;
import app.convert.Disposable2;

public interface Enumerator<T> extends ElementEnumerator<T>, Disposable2 {

    @Override
    public T next();

}
