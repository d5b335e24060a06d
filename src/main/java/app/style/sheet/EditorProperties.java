/*
 * Plain wrapper that gives the Editor entries of a text document their own dictionary type.
 */
package app.style.sheet;

import a.a.a.x5.collections.HashDictionary;
import app.pdf.objects.PdfDictionary;

public final class EditorProperties extends PdfDictionary {
    public EditorProperties(HashDictionary<String, Object> entries) {
        super(entries);
    }
}
