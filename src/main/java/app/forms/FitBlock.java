/*
 * Action whose only setup is storing the given dictionary as its fallback dictionary.
 */
package app.forms;

import a.a.a.v5.pdfobject.PdfDictionary;

public final class FitBlock extends PdfAction {
    /*package*/ FitBlock(PdfDictionary fallbackDictionary) {
        setFallbackDict(fallbackDictionary);
    }
}
