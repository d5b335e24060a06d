package app.forms;

import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.v5.pdfobject.ObjectTree;

/**
  Represents an explicit destination, which specifies the page to be displayed and the area of 
  the page to be fitted.
*/
public final class FitRDestination extends ExplicitDestination {
	/**
	  Creates object for the specified object tree context.
	*/
	FitRDestination(ObjectTree context)
	{
		// Coordinates are read from the destination array: left at 2, bottom at 3, right at 4, top
		// at 5.
		super(context);
	}
	
	/**
	  Returns the left destination point.
	*/
	public double getLeft()
	{
		// A SystemException2 while reading the value yields 0 instead of propagating.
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
	  Returns the bottom destination point.
	*/
	public double getBottom()
	{
		try
		{
			return getTree().getObjectAt(3).asNumber().getRealValue();
		}
		catch (app.convert.SystemException2 ex)
		{
			return 0;
		}
	}
	
	/**
	  Returns the right destination point.
	*/
	public double getRight()
	{
		try
		{
			return getTree().getObjectAt(4).asNumber().getRealValue();
		}
		catch (app.convert.SystemException2 ex)
		{
			return 0;
		}
	}
	
	/**
	  Returns the top destination point.
	*/
	public double getTop()
	{
		try
		{
			return getTree().getObjectAt(5).asNumber().getRealValue();
		}
		catch (app.convert.SystemException2 ex)
		{
			return 0;
		}
	}
	
	/**
	  The string representation of the destination.	 
	  
	  @return String representation of the destination.
	*/
	@Override
	public String toString()
	{
		// Values are printed in array order (2, 3, 4, 5): left, bottom, right, top.
		return StringUtil.format(culture, "{0} FitR {1} {2} {3} {4}", getIndex(), getLeft(), getBottom(), getRight(), getTop());
	}
}
