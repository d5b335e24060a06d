package app.forms;

import a.a.a.v5.pdfobject.PdfDictionary;

/**
 * Helper class that refers to a {@link PdfDictionary} instance.
 */
public final class ElementHolder {
    /**
     * Not final, so the referenced dictionary can be replaced after construction.
     */
    PdfDictionary target;

    ElementHolder(PdfDictionary e) {
        target = e;
    }
}
