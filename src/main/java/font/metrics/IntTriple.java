/*
 * Holds three ints with no setters and no equals or hashCode, so two triples holding the same
 * values are still different objects and different map keys.
 */
package font.metrics;

/**
 * Three ints fixed by the constructor and exposed only through getters (a gradient triangle's
 * vertex indices).
 */
public class IntTriple {
	public IntTriple(int first, int second, int third)
	{
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public int getFirst() {
		return first;
	}

	public int getSecond() {
		return second;
	}

	public int getThird() {
		return third;
	}

	/**
	 * Not final, but only the constructor writes them.
	 */
	private int first, second, third;

}
