package font.table;

/**
 * The segment DeltaDecoder.addSegmentAfterLast appends: a line back to the point of the last
 * move-to, which closes the current contour.
 */
final class HintMask {
	private final double x;
	private final double y;

	public HintMask(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public final double getX() {
		return this.x;
	}

	public final double getY() {
		return this.y;
	}
}
