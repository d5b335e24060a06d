/*
 * Holds a DefaultStyleSheet number and a Properties paragraph dictionary, either wrapping given
 * entries or building fresh ones.
 */
package app.style.sheet;

import a.a.a.x5.collections.HashDictionary;
import app.pdf.objects.PdfDictionary;

public final class DocumentDefaultsProperties extends PdfDictionary {
    private ParagraphProperties properties;

    public DocumentDefaultsProperties(HashDictionary<String, Object> entries) {
        super(entries);
        properties = new ParagraphProperties(getOrCreate(HashDictionary.class, "Properties"));
    }

    /**
     * Sets DefaultStyleSheet to 0, then stores under Properties the entries of a new
     * ParagraphProperties, which is empty or filled with defaults according to isEmpty.
     */
    public DocumentDefaultsProperties(boolean isEmpty) {
        setDefaultStyleSheet(0);

        properties = new ParagraphProperties(isEmpty);
        put("Properties", properties.getEntries());
    }

    public final void setDefaultStyleSheet(int val) {
        put("DefaultStyleSheet", val);
    }
}
