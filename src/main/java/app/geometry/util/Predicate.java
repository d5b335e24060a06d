/*
 * Abstract yes/no test over a value; test takes Object rather than the type parameter T.
 */
package app.geometry.util;

import app.fax.tasks.Node2;

public abstract class Predicate<T>
        extends Node2 {
    public abstract boolean test(Object value);
}
