/*
 * Mutable public-field box whose toString forwards to the value, or returns null when the value is
 * null.
 */
package a.a.a.x5.b.a.convert;

/**
 * Variable holder
 */
public class Holder<E> {
    public E value;
    
    public Holder(E value)
    {
    	this.value = value;
    }
    
    public String toString() {
		return value != null ? value.toString() : null;
	}
}
