/*
 * Receives points as x and y pairs and can duplicate itself; as a ValueSupplier, it supplies that
 * duplicate by default.
 */
package font.table;

import app.convert.ValueSupplier;

public interface PathSink extends ValueSupplier {
	public abstract void setPoint(double x, double y);

	public abstract PathSink copy();

	// A path element's value copy is its copy().
	@Override
	default Object getValue2() {
		return copy();
	}

}
