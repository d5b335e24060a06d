/*
 * A mutable holder for one long value, which is zero until set.
 */
package app.codec.block;

public class Offset {
	private long value;

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}
}
