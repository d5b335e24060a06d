/*
 * Uses the dictionary it is given as the fallback dictionary of a PdfAction, and builds a
 * StringIndex of ten names once, when the class loads.
 */
package app.forms;

import app.value.StringIndex;
import a.a.a.v5.pdfobject.PdfDictionary;

public final class FormFieldAction extends PdfAction {
	FormFieldAction(PdfDictionary fallbackDict) {
		setFallbackDict(fallbackDict);
	}

	static {
		new StringIndex("get_value", "set_value", "get_textSize", "set_textSize", "set_alignment", "set_readonly",
				"set_display", "addField", "get_numPages", "removeField");
	}
}
