/*
 * A collection that reports its size and takes untyped items through add2.
 */
package app.collections4;

public interface Collection2<T> extends Enumerable<T> {

    public int size();
    
    public void add2(Object item);
}
