/*
 * Mutable box that stores the given double array reference as it is.
 */
package font.table;

/**
 * Variable by value.
 */
final class DoubleHolder {
	private double[] values;

	public final void setValues(double[] array) {
		values = array;
	}

	public final double[] getValues() {
		return values;
	}
}
