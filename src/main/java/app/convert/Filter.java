/*
 * Abstract base whose subclasses decide per object whether accepts returns true.
 */
package app.convert;

public abstract class Filter<T> extends TypeBase {

  public abstract boolean accepts(Object obj);
}
