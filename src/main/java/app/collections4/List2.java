/*
 * A collection with untyped read and write by position.
 */
package app.collections4;

public interface List2<T> extends Collection2<T> {

    public Object get2(int index);

    public void set2(int index, Object item);

}
