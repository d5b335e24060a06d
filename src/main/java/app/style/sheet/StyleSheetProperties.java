/*
 * Keeps a CharacterProperties under StyleSheetData, either bound to the entries that getOrCreate
 * returns or freshly built, and in both cases listens for its changes.
 */
package app.style.sheet;

import a.a.a.x5.collections.HashDictionary;
import app.pdf.objects.PdfDictionary;

public class StyleSheetProperties extends PdfDictionary {
    private CharacterProperties characterProperties;

    public StyleSheetProperties(HashDictionary<String, Object> entries) {
        super(entries);
        characterProperties = new CharacterProperties(getOrCreate(HashDictionary.class, "StyleSheetData"));
        registerCallbacks();
    }

    /**
     * The character dictionary is built first and its entries then put under StyleSheetData; empty
     * false yields the default character values.
     */
    public StyleSheetProperties(boolean empty) {
        characterProperties = new CharacterProperties(empty);
        put("StyleSheetData", characterProperties.getEntries());
        registerCallbacks();
    }

    private void registerCallbacks() {
        characterProperties.listeners.append(new StyleSheetDataChangeAdapter(this));
    }
}
