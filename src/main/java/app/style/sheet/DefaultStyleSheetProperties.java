/*
 * Wraps given entries and binds a StyleSheetProperties to the dictionary that getOrCreate returns
 * under StyleSheet, registering an adapter so that changes there call notifyChanged on this
 * object.
 */
package app.style.sheet;

import a.a.a.x5.collections.HashDictionary;
import app.pdf.objects.PdfDictionary;

public final class DefaultStyleSheetProperties extends PdfDictionary {
    private StyleSheetProperties styleSheet;

    public DefaultStyleSheetProperties(HashDictionary<String, Object> entries) {
        super(entries);
        styleSheet = new StyleSheetProperties(getOrCreate(HashDictionary.class, "StyleSheet"));
        registerCallbacks();
    }

    private void registerCallbacks() {
        styleSheet.listeners.append(new StyleSheetChangeAdapter(this));
    }
}
