package app.font.cid;

/** A run of character codes sharing one entry of a CID font width array. */
abstract class WidthRange2 implements WidthEntry {
	/** Starting code of this range. */
	protected int start;
	/** Ending code of this range. */
	protected int end;

	/**
	 * @param start
	 *            starting code of this range.
	 * @param end
	 *            ending code of this range.
	 */
	protected WidthRange2(int start, int end) {
		this.start = start;
		this.end = end;
	}

	@Override
	public final boolean covers(int cc) {
		// Both bounds are inclusive, so a range whose start equals its end covers exactly one
		// code.
		return cc >= start && cc <= end;
	}

	@Override
	public abstract boolean canSet(int cc, double width);

	@Override
	public final boolean setWidth(int cc, double width) {
		// A code the subclass refuses leaves the range unchanged and returns false, so the caller
		// can try another entry.
		if (canSet(cc, width))
			extend(cc, width);
		else
			return false;
		return true;
	}

	protected abstract void extend(int cc, double width);

	/** Starting code of this range. */
	public final int getStart() {
		return start;
	}

	/** Ending code of this range. */
	public final int getEnd() {
		return end;
	}
}
