/*
 * Marker type that bounds ValueSetter's value parameter; empty is its single shared instance.
 */
package app.convert;

public class EmptyValue
{
	public static final EmptyValue empty = new EmptyValue();
}
