/*
 * Declares setValue, which takes an object and a value whose type extends EmptyValue.
 */
package app.convert;

abstract public class ValueSetter<T extends EmptyValue> extends TypeBase
{
	abstract public void setValue(Object obj, T value);
}
