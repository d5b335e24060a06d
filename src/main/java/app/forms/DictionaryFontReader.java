/*
 * Wraps a PDF dictionary node and, for a given key, builds a PdfAction from the matching entry of
 * its AA sub-dictionary, returning null when AA is absent.
 */
package app.forms;

import document.core.PdfUtil;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfDictionary;

/**
 * Reads the additional actions (AA) of an annotation dictionary on demand.
 */
public abstract class DictionaryFontReader {

	private Node2 annotationDict;

	DictionaryFontReader(Node2 dictionary) {
		this.annotationDict = dictionary;
	}

	/**
	 * Looks up AA first and then the key inside it; a present AA with a missing key still reaches
	 * PdfAction.create with whatever getDictionary returned.
	 */
	protected final PdfAction getActionFont(String key) {
		PdfDictionary actions = PdfUtil.getDictionary(annotationDict.asDictionary(),
				"AA");

		if (actions != null) {
			return PdfAction.create(PdfUtil.getDictionary(actions, key));
		}
		return null;
	}

}
