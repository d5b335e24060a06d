/*
 * Binds a StyleSheetView to DefaultRunData and a typed list of StyleSheetModel items to RunArray,
 * both over entries that getOrCreate returns, and registers a listener on each. Changes reported
 * through either apply hook end in notifyChanged on this dictionary.
 */
package app.style.sheet;

import a.a.a.x5.b.a.array.DefaultHolder;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import app.pdf.objects.PdfDictionary;
import app.pdf.objects.TypedObjectList;

public class ParagraphRunProperties extends PdfDictionary {
    private StyleSheetView defaultRunData;
    private TypedObjectList<StyleSheetModel> paragraphRuns;

    public ParagraphRunProperties(HashDictionary<String, Object> entries) {
        super(entries);
        defaultRunData = new StyleSheetView(getOrCreate(HashDictionary.class, "DefaultRunData"));
        paragraphRuns = new TypedObjectList<>(StyleSheetModel.class, getOrCreate(GrowableList.class, "RunArray"));
        registerCallbacks();
    }

    /**
     * Package-private hook; the value and holder are ignored, so a sheet change and an adjustments
     * change are reported the same way.
     */
    void applyParagraphSheetChange(Object value, DefaultHolder holder) {
        notifyChanged();
    }

    void applyParagraphAdjustmentsChange(Object value, DefaultHolder holder) {
        notifyChanged();
    }

    private void registerCallbacks() {
        defaultRunData.listeners.append(new ParagraphChangeListener(this));
        paragraphRuns.listeners.append(new AdjustmentsChangeListener(this));
    }
}
