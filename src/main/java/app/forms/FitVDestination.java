package app.forms;

import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.v5.pdfobject.ObjectTree;

/**
  Represents an explicit destination, which specifies the page to be displayed
  fitted vertically.
*/
public final class FitVDestination extends ExplicitDestination {
	/**
	  Creates object for the specified object tree context.
	*/
	FitVDestination(ObjectTree context)
	{
		super(context);
	}
	
	/**
	  Returns the top destination point.
	*/
	public double getTop()
	{
		// The top coordinate is array entry 2. A SystemException2 while reading it yields 0.
		try
		{
			return getTree().getObjectAt(2).asNumber().getRealValue();
		}
		catch (app.convert.SystemException2 ex)
		{
			return 0;
		}
	}
	
	/**
	  The string representation of the destination.	  
	  <returns>String representation of the destination.</returns>
	*/
	@Override
	public String toString()
	{
		// Prints the page number, FitV, then the top coordinate.
		return StringUtil.format(culture, "{0} FitV {1}", getIndex(), getTop());
	}
}
