/*
 * Treats each entry of the Kids array as one option of a radio group, numbered from 1 and exposed
 * as RadioFieldValue objects. createOption searches for the first kid whose on value, or else
 * export value from Opt, equals the given string.
 */
package app.forms;

import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfDictionary;

/**
 * Groups the radio boxes in a common name.
 */
final class ParentField extends ChoiceBase
{
	ParentField(PdfDictionary dict0, FormField2 p)
	{
		super(dict0, p);
	}

	@Override
	public final int getOptionCount()
	{
		// Kids must be an array, and its length is the option count.
		return (fieldDict.getItem("Kids").toArray()).getCount();
	}

	@Override
	public final FieldDescriptor createOption(String formatIdentifier4)
	{
		ObjectTree kids = fieldDict.getItem("Kids").toArray();
		int i = 1;

		// Options are tried from 1 to the kid count, and the method returns null when none match.
		// For each option the on value is checked first, then Opt at i - 1, which is either a
		// string or an array whose first element is a string. With Opt [(Yes) (No)], "No" selects
		// option 2.
		while (true)
		{
			if (i > (kids.getCount()))
			{
				return null;
			}

			if (RadioFieldValue.findOnValue(fieldDict, i).equals(formatIdentifier4))
			{
				break;
			}

			String optionExportVal = null;
			findExportValue:
			{
				if ((fieldDict.hasName("Opt")))
				{
					if ((fieldDict.getItem("Opt").isArray()) && (fieldDict.getItem("Opt").toArray().getObjectAt(i - 1).isString()))
					{
						optionExportVal = fieldDict.getItem("Opt").toArray().getObjectAt(i - 1).asStringObject().getRawString();
						break findExportValue;
					}
					if ((fieldDict.getItem("Opt").toArray().getObjectAt(i - 1).isArray()) && (fieldDict.getItem("Opt").toArray().getObjectAt(i - 1).toArray().getObjectAt(0).isString()))
					{
						optionExportVal = fieldDict.getItem("Opt").toArray().getObjectAt(i - 1).toArray().getObjectAt(0).asStringObject().getRawString();
					}
				}
			}

			if (optionExportVal != null && optionExportVal.equals(formatIdentifier4))
			{
				break;
			}

			i++;
		}

		return new RadioFieldValue(fieldDict, i, owner);
	}

	@Override
	public final FieldDescriptor getOption(int optionNumber)
	{
		// The number is passed on without a range check.
		return new RadioFieldValue(fieldDict, optionNumber, owner);
	}
}
