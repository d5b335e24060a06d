/*
 * Mutable box for one int, read and written through its getter and setter.
 */
package font.table;

/**
 * Variable by value.
 */
final class IntHolder {
	private int value;

	public final int getValue() {
		return value;
	}

	public final void setValue(int value2) {
		value = value2;
	}
}
