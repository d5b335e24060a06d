/*
 * Formats a Fit destination, which carries no coordinate, as its page index followed by the word
 * Fit.
 */
package app.forms;

import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.v5.pdfobject.ObjectTree;

public final class FitDestination extends ExplicitDestination {
	FitDestination(ObjectTree tree) {
		super(tree);
	}

	@Override
	public final String toString() {
		return StringUtil.format(culture, "{0} Fit", getIndex());
	}
}
