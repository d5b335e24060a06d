/*
 * Supplies fresh objects; defaultValue calls a class's registered factory instead of its
 * constructor.
 */
package app.value;

public interface Factory<T> {
    
    Object create();
    
}
