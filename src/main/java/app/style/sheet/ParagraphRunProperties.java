package app.style.sheet;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import app.pdf.objects.PdfDictionary;
import app.pdf.objects.TypedObjectList;

public class ParagraphRunProperties extends PdfDictionary {
    private StyleSheetView defaultRunData;
    private TypedObjectList<StyleSheetModel> paragraphRuns;

    public ParagraphRunProperties(HashDictionary<String, Object> entries) {
        super(entries);
        // Both children wrap entries fetched by key from this dictionary through getOrCreate.
        defaultRunData = new StyleSheetView(getOrCreate(HashDictionary.class, "DefaultRunData"));
        paragraphRuns = new TypedObjectList<>(StyleSheetModel.class, getOrCreate(GrowableList.class, "RunArray"));
        // Listeners are attached only after both fields are assigned, or registration would
        // dereference null.
        registerCallbacks();
    }

    /**
     * Child edits reach this object only through these two listeners.
     */
    private void registerCallbacks() {
        defaultRunData.listeners.add(new ParagraphChangeListener(this));
        paragraphRuns.listeners.add(new AdjustmentsChangeListener(this));
    }
}
