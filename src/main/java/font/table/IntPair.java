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
}
