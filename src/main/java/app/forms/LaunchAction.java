/*
 * Builds a Launch action, either by wrapping an existing dictionary or by creating one in a new
 * ObjectContext. A new dictionary gets S set to the Launch name and F set to the file path as a
 * PDF string.
 */
package app.forms;

import a.a.a.v5.pdfobject.ObjectContext;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfName;
import a.a.a.v5.pdfobject.PdfString;

public final class LaunchAction extends PdfAction {
	LaunchAction(PdfDictionary initDict) {
		setFallbackDict(initDict);
	}

	public LaunchAction(String filePath) {
		ObjectContext context;
		context = new ObjectContext();
		setFallbackDict(new PdfDictionary2(context));
		getDictionary().putEntry("S", new PdfName("Launch"));
		getDictionary().putEntry("F", new PdfString(context, filePath));
	}
}
