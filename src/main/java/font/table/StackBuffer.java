/*
 * Builds two lists of number rows from a flat stream of values passed to append. The first value
 * gives the number of primary rows, and the following values fill those rows in turn. A negative
 * value is stored as its absolute value and closes the current row. Once every primary row is
 * closed, the next value gives the secondary row count and fills rows the same way; values after
 * that are ignored.
 */
package font.table;

import app.convert.ArrayView;
import app.convert.MathUtils;
import java.util.Arrays;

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
			// The count is truncated to int, so 2.7 gives two rows; a count of 0 sends the next
			// value straight to the secondary count.
			this.primary = new double[this.primaryCount = (int) value][];
			return;
		}

		if (this.primaryCount > 0) {
			// The open row is the array length minus the rows still open, so appending 2, 5, -7,
			// 3, -4 fills row 0 and then row 1, giving [[5, 7], [3, 4]].
			final int row = ArrayView.wrapWithRank(this.primary, 1, true).getLength() - this.primaryCount;
			this.primary[row] = grow(this.primary[row], this.lastIndex);
			this.primary[row][this.lastIndex++] = MathUtils.abs(value);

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
			final int row = ArrayView.wrapWithRank(this.secondary, 1, true).getLength() - this.secondaryCount;
			this.secondary[row] = grow(this.secondary[row], this.lastIndex);
			this.secondary[row][this.lastIndex++] = MathUtils.abs(value);

			if (value < 0) {
				this.secondaryCount--;
				this.lastIndex = 0;
			}
		}
	}

	/**
	 * Returns a row able to hold a value at the given index.
	 */
	private static double[] grow(final double[] row, final int index) {
		if (row == null) {
			return new double[index + 1];
		}
		return row.length > index ? row : Arrays.copyOf(row, index + 1);
	}
}
