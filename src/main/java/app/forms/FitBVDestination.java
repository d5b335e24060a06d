/*
 * Reads the coordinate of a FitBV destination from the third entry of its array, giving 0 when
 * that read throws SystemException2, and prints it after the page index.
 */
package app.forms;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.SystemException2;
import a.a.a.v5.pdfobject.ObjectTree;

public final class FitBVDestination extends ExplicitDestination {
	FitBVDestination(ObjectTree tree) {
		super(tree);
	}

	public final double getCoordinate() {
		try {
			return getTree().getObjectAt(2).asNumber().getRealValue();
		} catch (SystemException2 ex1) {
			return 0;
		}
	}

	@Override
	public final String toString() {
		return StringUtil.format(culture, "{0} FitBV {1}", getIndex(), getCoordinate());
	}
}
