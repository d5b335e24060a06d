/*
 * Immutable box around one untyped value. It is equal to another ValueHolder when the values are
 * equal or both null, and copying is refused.
 */
package a.a.a.x5.b.a.convert;

import a.a.a.x5.b.a.array.CopyableValue;

public class ValueHolder<T> extends CopyableValue<T> {
	private Object value;

	public ValueHolder(Object value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ValueHolder))
			return false;
		ValueHolder other = (ValueHolder) obj;
		if (value == null)
			return other.value == null;
		else
			return value.equals(other.value);
	}

	@Override
	public int hashCode() {
		// Null hashes to 0 so that the hash agrees with equals, where two null holders are equal.
		if (value == null)
			return 0;
		else
			return value.hashCode();
	}

	@Override
	public String toString() {
		return value.toString();
	}

	/**
	 * Always throws IllegalStateException; this CopyableValue cannot be copied.
	 */
	@Override
	public T copy() {
		throw new IllegalStateException();
	}

	public Object getValue() {
		return value;
	}
}
