/*
 * Generic abstract base whose subclasses return one value from getValue4.
 */
package app.convert;

public abstract class ValueProvider<T> 
{
    public abstract Object getValue4();
}
