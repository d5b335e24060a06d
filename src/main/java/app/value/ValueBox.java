/*
 * Mutable holder with a public value field; toString gives the held value's text, or null when
 * empty.
 */
package app.value;

public class ValueBox<E> {
    
    public ValueBox(Object value) {
        this.value = value;
    }
    
    public Object value;
    
    @Override
    public String toString() {
        
        Object value = this.value;
        
        return (value != null) ? value.toString() : null;
    }
}
