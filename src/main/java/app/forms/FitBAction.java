package app.forms;

import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.v5.pdfobject.ObjectTree;

/** 
 Explicit destination of type FitB.
*/
public final class FitBAction extends ExplicitDestination
{

	FitBAction(ObjectTree documentRoot)
	{
		super(documentRoot);
	}

	/** 
	 Returns a string that represents the current destination.
	
	 @return A string that represents the current destination.
	*/
	@Override
	public final String toString()
	{
		// Formats as the target followed by " FitB", using formatProvider.
		return StringUtil.format(culture, "{0} FitB", getIndex());
	}
}
