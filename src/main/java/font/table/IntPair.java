/*
 * Pair of ints whose first value doubles as a header size and whose second doubles as a bias.
 * getSize and getBias read the same fields as getFirst and getSecond, so setting a value under
 * either name changes both views.
 */
package font.table;

final class IntPair {
	private int first;

	private int second;

	public final int getSecond() {
		return second;
	}

	public final int getFirst() {
		return first;
	}

	public final void setFirst(int value) {
		first = value;
	}

	public final void setSecond(int value) {
		second = value;
	}

	/** The CFF header size: the first value. */
	public final void setHeaderSize(int value) {
		setFirst(value);
	}

	public final int getSize() {
		return getFirst();
	}

	/** The global subroutine bias: the second value. */
	public final void setBias(int value) {
		setSecond(value);
	}

	public final int getBias() {
		return getSecond();
	}
}
