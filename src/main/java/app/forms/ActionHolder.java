/*
 * Presents an existing action dictionary as a PdfAction, handing it to setFallbackDict when
 * constructed.
 */
package app.forms;

import a.a.a.v5.pdfobject.PdfDictionary;

public final class ActionHolder extends PdfAction {
    private int index = 0;

    private FileSpec handler = null;

    ActionHolder(PdfDictionary pdfDictionary2) {
        this.setFallbackDict(pdfDictionary2);
    }
}
