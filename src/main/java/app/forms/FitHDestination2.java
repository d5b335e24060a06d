package app.forms;

import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.v5.pdfobject.ObjectTree;

public final class FitHDestination2 extends ExplicitDestination
{
	FitHDestination2(ObjectTree initDict)
	{
		super(initDict);
	}

	/**
	 * The number at index 2 of the destination array, or 0 when reading it throws.
	 */
	public final double getZoom()
	{
		double zoom = 0;
		try
		{
			zoom = getDestinationArray().getElement(2).asNumber().toDouble();
		}
		catch (Exception error)
		{
		}
		return zoom;
	}

	@Override
	public final String toString()
	{
		return StringUtil.formatWith(formatProvider, "{0} FitH {1}", getPageNumber(), getZoom());
	}
}
