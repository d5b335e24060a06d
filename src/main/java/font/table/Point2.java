/*
 * Two-dimensional point with value equality; MIN holds the most negative coordinates a double
 * allows.
 */
package font.table;

import app.convert.ObjectHelper;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.ValueConverter;

class Point2 {

	/**
	 * The minimum point.
	 */
	public static Point2 MIN = new Point2(-Double.MAX_VALUE, -Double.MAX_VALUE);

	/**
	 * The x-coordinate of this point.
	 */
	private double x;

	public final double getX() {
		return x;
	}

	/**
	 * The y-coordinate of this point.
	 */
	private double y;

	public final double getY() {
		return y;
	}

	/**
	 * Creates a new point instance.
	 */
	public Point2(final double x, final double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object obj) {
		// Any object is first coerced to Point2 through ValueConverter, and the coordinates are
		// then compared exactly with ==.
		Point2 comp = ValueConverter.coerceTo(obj, Point2.class);
		if (ObjectHelper.isSameRef(null, comp)) return false;
		if (ObjectHelper.isSameRef(this, comp)) return true;
		return comp.x == this.x && comp.y == this.y;
	}

	@Override
	public int hashCode() {
		// The hash comes from the text x_y, so points with equal coordinates give equal hashes.
		return StringUtil.format("{0}_{1}", this.x, this.y).hashCode();
	}
}
