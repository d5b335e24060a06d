/*
 * Reads a zoom value from the destination's object tree and prints it together with the page
 * index.
 */
package app.forms;

import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.v5.pdfobject.ObjectTree;

public final class FitHDestination2 extends ExplicitDestination
{
	FitHDestination2(ObjectTree initDict)
	{
		super(initDict);
	}

	public final double getZoom()
	{
		double zoom = 0;
		try
		{
			// Entry 2 of the tree is read as a real number, and any failure leaves the zoom at 0.
			zoom = getTree().getObjectAt(2).asNumber().getRealValue();
		}
		catch (Exception error)
		{
		}
		return zoom;
	}

	@Override
	public final String toString()
	{
		return StringUtil.format(culture, "{0} FitH {1}", getIndex(), getZoom());
	}
}
