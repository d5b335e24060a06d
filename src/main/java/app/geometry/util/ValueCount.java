/*
 * Abstract pairing of a value with an integer count.
 */
package app.geometry.util;

import app.fax.tasks.Annotation2;

@Annotation2
public abstract class ValueCount {
    public abstract Object getValue();

    public abstract int getCount();
}
