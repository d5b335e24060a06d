package app.codec.block;

/**
 * Mutable holder. fifth and sixth have no setter, so within this class they always read 0.
 */
public class FrameState {
	private long first;
	private long second;
	private long third;
	private long fourth;
	private long fifth;
	private long sixth;
	private long seventh;
	private long eighth;
	private long ninth;
	
	public long getFirst() {
		return first;
	}
	
	public void setFirst(long first) {
		this.first = first;
	}
	
	public long getSecond() {
		return second;
	}
	
	public void setSecond(long second) {
		this.second = second;
	}
	
	public long getThird() {
		return third;
	}
	
	public void setThird(long third) {
		this.third = third;
	}
	
	public long getFourth() {
		return fourth;
	}
	
	public void setFourth(long fourth) {
		this.fourth = fourth;
	}
	
	public long getFifth() {
		return fifth;
	}
	
	/**
	 * Gets the sixth.
	 *
	 * @return the sixth
	 */
	public long getSixth() {
		return sixth;
	}

	/**
	 * Gets the seventh.
	 *
	 * @return the seventh
	 */
	public long getSeventh() {
		return seventh;
	}
	
	/**
	 * Sets the seventh.
	 *
	 * @param rndoff the new seventh
	 */
	public void setSeventh(long rndoff) {
		seventh = rndoff;
	}
	
	/**
	 * Gets the eighth.
	 *
	 * @return the eighth
	 */
	public long getEighth() {
		return eighth;
	}
	
	/**
	 * Sets the eighth.
	 *
	 * @param thrd the new eighth
	 */
	public void setEighth(long thrd) {
		eighth = thrd;
	}
	
	/**
	 * Gets the ninth.
	 *
	 * @return the ninth
	 */
	public long getNinth() {
		return ninth;
	}
	
	/**
	 * Sets the ninth.
	 *
	 * @param yrend the new ninth
	 */
	public void setNinth(long yrend) {
		ninth = yrend;
	}
}
