/*
 * Registers a name-to-integer table of PDF conformance levels with EnumHelper when the class is
 * initialized; the private constructor means no instances exist.
 */
package app.forms;

import app.convert.EnumHelper;

/**
 * Determines the PDF conformance of the document.
 */
public final class PdfConformance extends EnumHelper
{
	private PdfConformance()
	{
	}

	static
	{
		EnumHelper.register(new EnumFormatter(PdfConformance.class, Integer.class)
		{
			{
				// Codes run 0 to 16 without gaps but not in version order, e.g. PDF_A_2B is 4,
				// after PDF_A_3A at 3.
				addName("PDF_A_1A", (long)0);
				addName("PDF_A_1B", (long)1);
				addName("PDF_A_2A", (long)2);
				addName("PDF_A_3A", (long)3);
				addName("PDF_A_2B", (long)4);
				addName("PDF_A_2U", (long)5);
				addName("PDF_A_3B", (long)6);
				addName("PDF_A_3U", (long)7);
				addName("v_1_3", (long)8);
				addName("v_1_4", (long)9);
				addName("v_1_5", (long)10);
				addName("v_1_6", (long)11);
				addName("v_1_7", (long)12);
				addName("PDF_UA_1", (long)13);
				addName("PDF_X_1A_2001", (long)14);
				addName("PDF_X_1A", (long)15);
				addName("PDF_X_3", (long)16);
			}
		});
	}
}
