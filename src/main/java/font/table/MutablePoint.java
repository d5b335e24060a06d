/*
 * Point that accumulates relative moves: setPoint adds the deltas to the current position instead
 * of replacing it, and copy returns an independent point at that position.
 */
package font.table;

public class MutablePoint implements PathSink {
	private double posX;

	private double posY;

	public MutablePoint(double x, double y) {
		posX = x;
		posY = y;
	}

	public double getPosX() {
		return posX;
	}

	public double getPosY() {
		return posY;
	}

	@Override
	public void setPoint(double deltaX, double deltaY) {
		posX += deltaX;
		posY += deltaY;
	}

	@Override
	public PathSink copy() {
		return new MutablePoint(posX, posY);
	}
}
