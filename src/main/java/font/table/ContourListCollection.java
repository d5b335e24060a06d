/*
 * A list of contour lists whose supplied value is a new collection sharing the same ContourList
 * objects.
 */
package font.table;

import app.collections4.ObjectList;
import app.convert.ValueSupplier;

final class ContourListCollection extends ObjectList<ContourList> implements
		ValueSupplier {

	/** A copy holding the same contour lists. */
	public Object getValue2() {
		ContourListCollection copy = new ContourListCollection();
		copy.addAll(this);
		return copy;
	}
}
