/*
 * Immutable pair of ints, fixed in the constructor and read through two getters.
 */
package font.metrics;

public class IntPair {
	public IntPair(int first, int second)
	{
		this.first = first;
		this.second = second;
	}
	
	public int getFirst() {
		return first;
	}

	public int getSecond() {
		return second;
	}

	private int first,second;

}
