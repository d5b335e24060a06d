/*
 * Creates a run whose StyleSheet entry holds a StyleSheetProperties filled with default character
 * values, because false is passed, and listens for its changes.
 */
package app.style.sheet;

import app.pdf.objects.PdfDictionary;

public class StyleSheetRunProperties extends PdfDictionary {
    private StyleSheetProperties styleSheetProperties;

    public StyleSheetRunProperties() {
        styleSheetProperties = new StyleSheetProperties(false);
        put("StyleSheet", styleSheetProperties.getEntries());
        registerCallbacks();
    }

    private void registerCallbacks() {
        styleSheetProperties.listeners.append(new StyleSheetRunChangeAdapter(this));
    }
}
