/*
 * Holds the fill operators last inserted for an element's highlight, together with the color and
 * force flag needed to rebuild them.
 */
package app.chart.layout;

import app.collections3.GrowableArrayList;
import app.pdf.shading.FunctionBase;

class PendingState {
	public GrowableArrayList pendingOps = new GrowableArrayList();
	public FunctionBase content;
	public boolean forcedFlag;

	PendingState() {}
}
