package a.a.a.x5.b.a.array;

import app.fax.tasks.Node2;

/**
 * Defines a filter delegate that returns true or false, based on whether or
 * not an object should be included.
 */
public abstract class ObjectFilter<T> extends Node2
{
    /**
     * Takes any Object; the type parameter T does not narrow the argument.
     */
    public abstract boolean matches(Object obj);
}
