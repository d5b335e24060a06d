/*
 * Wraps an action dictionary by storing it as the fallback dictionary.
 */
package app.forms;

import a.a.a.v5.pdfobject.PdfDictionary;

public final class DictionaryOutline extends PdfAction {

    DictionaryOutline(PdfDictionary action) {

        setFallbackDict(action);
    }
}
