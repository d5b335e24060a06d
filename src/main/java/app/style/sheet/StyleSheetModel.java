/*
 * Builds a style-sheet dictionary from fresh paragraph-sheet and adjustment property sets, storing
 * each set's entries under ParagraphSheet and Adjustments. It then adds an adapter holding this
 * model to each set's listener list. Both apply methods ignore their arguments and just call
 * notifyChanged.
 */
package app.style.sheet;

import a.a.a.x5.b.a.array.DefaultHolder;
import app.pdf.objects.PdfDictionary;

public class StyleSheetModel extends PdfDictionary {

    private DocumentDefaultsProperties paragraphSheet;
    private AxisProperties adjustments;

    public StyleSheetModel(){
        paragraphSheet = new DocumentDefaultsProperties(false);
        adjustments = new AxisProperties();
        put("ParagraphSheet", paragraphSheet.getEntries());
        put("Adjustments", adjustments.getEntries());
        // Must run after both fields are assigned, because the adapters are appended to those
        // objects' listener lists.
        bindListeners();
    }

    void applyParagraphSheetChange(Object value, DefaultHolder holder){
        notifyChanged();
    }

    void applyParagraphAdjustmentsChange(Object value, DefaultHolder holder){
        notifyChanged();
    }

    private void bindListeners(){
        paragraphSheet.listeners.append(new ModelChangeAdapter(this));
        adjustments.listeners.append(new ModelValueChangeAdapter(this));
    }
}
