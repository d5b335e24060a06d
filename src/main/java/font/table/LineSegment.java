package font.table;

/**
 * A line-to segment of a charstring path (DeltaDecoder.addLineTo): the transformed end point.
 * getStart/getEnd are the same x and y.
 */
final class LineSegment {
	private final double x;
	private final double y;

	public LineSegment(double x, double y) {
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
}
