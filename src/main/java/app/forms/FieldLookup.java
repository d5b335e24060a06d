/*
 * Finds a choice field's options by name and wraps them as ArrayEntryDestination objects keyed by
 * 1-based position. createOption walks the options tree in order and returns the first entry that
 * matches. An entry matches when it is a string equal to the name, or a one- or two-element array
 * with an element equal to it. The page-limit check for that position runs before the result is
 * returned. Without a tree it returns null and the count is 0, while getOption wraps any index
 * without checking it.
 */
package app.forms;

import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import java.util.Iterator;

final class FieldLookup extends ChoiceBase {
	// main cotr
	FieldLookup(PdfDictionary fieldDict, FormField2 owner)
	{
		super(fieldDict, owner);
	}
	
	@Override
	public int getOptionCount()
	{
		ObjectTree arr = getOptions();
		if (arr != null)
			return arr.getCount();
		else
			return 0;
	}
	
	@Override
	public FieldDescriptor createOption(String name)
	{
		if (getOptions() != null)
		{
			Iterator iterator = getOptions().iterator();
			// defines index of current destination
			int index = 1;
			while (iterator.hasNext())
			{
				PdfObject item = (PdfObject) iterator.next();
				if (item != null)
				{
					if (item.isString() && StringUtil.equals(item.asStringObject().getText(), name))
					{
						DocumentCore.enforcePageLimit(fieldDict, index);
						// return destination
						return new ArrayEntryDestination(fieldDict, index, owner);
					}
					else if (item.isArray())
					{
						if (item.toArray().getCount() == 1)
						{
							if (item.toArray().getObjectAt(0) != null && StringUtil.equals(item.toArray().getObjectAt(0).asStringObject().getText(), name))
							{
								DocumentCore.enforcePageLimit(fieldDict, index);
								return new ArrayEntryDestination(fieldDict, index, owner);
							}
						}
						else if (item.toArray().getCount() == 2)
						{
							// A two-element entry matches on either element, so both its values
							// find the same position.
							if ((item.toArray().getObjectAt(0) != null && StringUtil.equals(item.toArray().getObjectAt(0).asStringObject().getText(), name)) ||
							    (item.toArray().getObjectAt(1) != null && StringUtil.equals(item.toArray().getObjectAt(1).asStringObject().getText(), name)))
							{
								DocumentCore.enforcePageLimit(fieldDict, index);
								return new ArrayEntryDestination(fieldDict, index, owner);
							}
						}
					}
				}
				// The counter also advances for null and non-matching entries, so positions stay
				// aligned with the tree.
				index++;
			}
		}
		return null;
	}
	
	@Override
	public FieldDescriptor getOption(int index)
	{
		return new ArrayEntryDestination(fieldDict, index, owner);
	}
}
