package font.table;

import app.convert.ArrayView;
import app.convert.MathUtils;

final class StackBuffer {

	/**
	 * Main path
	 */
	private double[][] primary;

	/**
	 * Gets the secondary contour
	 */
	public final double[][] getSecondary() {
		return this.secondary;
	}

	/**
	 * Secondary path
	 */
	private double[][] secondary;

	/**
	 * Gets the primary contour
	 */
	public final double[][] getPrimary() {
		return this.primary;
	}

	/**
	 * Entries still to be completed in the primary path
	 */
	private int primaryCount;

	/**
	 * Entries still to be completed in the secondary path
	 */
	private int secondaryCount;

	/**
	 * Reset whenever an entry is completed
	 */
	private int lastIndex;

	/**
	 * Adds a value to the buffer.
	 * @param value  The value.
	 */
	public final void append(final double value) {
		if (this.primary == null) {
			this.primary = new double[this.primaryCount = (int) value][];
			return;
		}

		if (this.primaryCount > 0) {
			this.primary[ArrayView.wrapWithRank(this.primary, 1, true).getLength() - this.primaryCount][0] = MathUtils.abs(value);

			// A negative value completes the current entry
			if (value < 0) {
				this.primaryCount--;
				lastIndex = 0;
			}
		}
		else if (this.secondary == null) {
			this.secondary = new double[this.secondaryCount = (int) value][];

			return;
		}
		else if (this.secondaryCount > 0) {
			this.secondary[ArrayView.wrapWithRank(this.secondary, 1, true).getLength() - this.secondaryCount][0] = MathUtils.abs(value);

			if (value < 0) {
				this.secondaryCount--;
				this.lastIndex = 0;
			}
		}
	}
}
