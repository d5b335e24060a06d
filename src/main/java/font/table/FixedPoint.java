/*
 * Holds a pair of int fields as a copyable value: clone and cloneValue both return a fresh
 * instance filled by copyInto, and equals compares low and high.
 */
package font.table;

import app.convert.ObjectHelper;
import app.value.TypedValue;

class FixedPoint extends TypedValue<FixedPoint> {
	/**
	 * The low order integer point.
	 */
	public int low;

	/**
	 * The high order integer point.
	 */
	public int high;

	private FixedPoint copy() {
		FixedPoint copy = new FixedPoint();

		this.copyInto(copy);
		return copy;
	}

	/**
	 * Creates a new instance.
	 */
	public FixedPoint() {}

	/**
	 * Creates a new instance using the long data.
	 * @param data  The long data.
	 * @return  The FixedPoint instance.
	 */
	public static FixedPoint fromLong(long data) {
		FixedPoint asFixed = new FixedPoint();

		// low keeps all lower 32 bits while high takes bits 16 to 31, so for 0x00030004 low is
		// 196612 and high is 3.
		asFixed.low = (int) data;
		asFixed.high = (int) ((0xFFFFFFFFL & data) >> 16);

		return asFixed;
	}

	@Override
	public Object clone() {
		return this.copy();
	}

	@Override
	public boolean equals(Object obj) {
		if (ObjectHelper.isSameRef(null, obj)) return false;
		if (ObjectHelper.isSameRef(this, obj)) return true;

		FixedPoint comp2 = obj instanceof FixedPoint ? ((FixedPoint) obj) : null;

		if (comp2 == null) return false;

		return comp2.high == this.high && comp2.low == this.low;
	}

	@Override
	public Object cloneValue() {
		return this.copy();
	}

	public final void copyInto(FixedPoint into) {
		into.high = this.high;
		into.low = this.low;
	}
}
