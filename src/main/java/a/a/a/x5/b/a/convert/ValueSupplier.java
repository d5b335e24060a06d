/*
 * Supplier type whose get returns an untyped Object regardless of T.
 */
package a.a.a.x5.b.a.convert;

public interface ValueSupplier<T>
{
	Object get();
}
