/*
 * Wraps an existing dictionary instead of building a new one. The ParagraphSheet and Adjustments
 * entries are read back as HashDictionary values and wrapped in property objects. View adapters
 * are then registered on those objects. Both apply methods ignore their arguments and call
 * notifyChanged.
 */
package app.style.sheet;

import a.a.a.x5.b.a.array.DefaultHolder;
import app.pdf.objects.PdfDictionary;
import a.a.a.x5.collections.HashDictionary;

public final class StyleSheetView extends PdfDictionary {

    private DocumentDefaultsProperties paragraphSheet;
    private AxisProperties adjustments;

    public StyleSheetView(HashDictionary<String, Object> values){
        super(values);
        // The cast checks only the raw HashDictionary type, so an entry of any other type throws
        // ClassCastException here.
        paragraphSheet = new DocumentDefaultsProperties((HashDictionary<String, Object>) values.get("ParagraphSheet"));
        adjustments = new AxisProperties((HashDictionary<String, Object>) values.get("Adjustments"));
        bindListeners();
    }

    void applyParagraphSheetChange(Object value, DefaultHolder holder){
        notifyChanged();
    }

    void applyParagraphAdjustmentsChange(Object value, DefaultHolder holder){
        notifyChanged();
    }

    private void bindListeners(){
        paragraphSheet.listeners.append(new ViewChangeAdapter(this));
        adjustments.listeners.append(new ViewValueChangeAdapter(this));
    }
}
