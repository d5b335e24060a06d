package font.table;

/**
 * A move-to segment of a charstring path (DeltaDecoder.addMoveTo): the transformed point where a
 * new contour starts. The start/end and first/second pairs are the same x and y.
 */
final class HintSegment {
	private final double x;
	private final double y;

	public HintSegment(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public final double getX() {
		return this.x;
	}

	public final double getY() {
		return this.y;
	}

	public final double getStart() {
		return this.x;
	}

	public final double getEnd() {
		return this.y;
	}

	public final double getFirst() {
		return this.x;
	}

	public final double getSecond() {
		return this.y;
	}
}
