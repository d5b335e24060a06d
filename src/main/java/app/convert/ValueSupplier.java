/*
 * Interface for objects that hand out one value as an Object.
 */
package app.convert;

public interface ValueSupplier
{

    public Object getValue2();
    
}
