/*
 * Describes one kid of a radio field by its 1-based position in the parent's Kids array. The kid's
 * name is the first key in its normal appearance dictionary that is not Off. The field counts as
 * selected when that kid's AS name is something other than Off.
 */
package app.forms;

import app.collections3.ElementCollection;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;

final class RadioFieldValue extends FieldDescriptor
{
	RadioFieldValue(PdfDictionary dict, int kidIndex, FormField2 parent)
	{
		super(dict, kidIndex, parent);
	}

	@Override
	public final int getPosition()
	{
		return index;
	}

	@Override
	public final String getName()
	{
		return findOnValue(dictionary, index);
	}

	static String findOnValue(PdfDictionary dict, int index)
	{
		// index is 1-based, so index 1 reads Kids[0]. The method returns an empty string when the
		// kid has no AP dictionary, when N is not a dictionary, or when N holds only Off.
		PdfObject appearanceDict = dict.getItem("Kids").toArray().getObjectAt(index - 1).asDictionary().getItem("AP");
		if (appearanceDict != null && appearanceDict.isDictionary())
		{
			PdfObject normalAppearance = appearanceDict.asDictionary().getItem("N");
			if (normalAppearance.isDictionary())
			{
				for (String key : (ElementCollection<String>) normalAppearance.asDictionary().getValues())
				{
					if (!("Off".equals(key)))
					{
						return key;
					}
				}
			}
		}
		return "";
	}

	@Override
	public final boolean isSelected()
	{
		ObjectTree kidArray = dictionary.getItem("Kids").toArray();
		boolean result = false;

		// Every kid is scanned, but only the kid at index - 1 can set the result; the states of
		// the other kids do not change it.
		for (int i = 0; i < kidArray.getCount(); i++)
		{
			PdfObject kid = kidArray.getObjectAt(i).asDictionary().getItem("AS");
			if (kid != null && kid.isName())
			{
				if (!("Off".equals(kid.asNamed().getName())))
				{
					if ((index - 1) == i)
					{
						result = true;
					}
				}
			}
		}

		return result;
	}
}
