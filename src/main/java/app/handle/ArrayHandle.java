/*
 * Base for handles over primitive arrays; subclasses report one element's byte width.
 */
package app.handle;

public abstract class ArrayHandle extends ValidatedHandle<Object> {
    protected ArrayHandle(Object data, int key, int offset) {
        super(data, key, offset);
    }
    
    public abstract int elementSize();
}
