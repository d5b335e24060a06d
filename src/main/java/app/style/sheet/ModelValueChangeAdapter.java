/*
 * Hands the value and holder unchanged to StyleSheetModel.applyParagraphAdjustmentsChange, unlike
 * the plain adapters here, which drop both and only call notifyChanged.
 */
package app.style.sheet;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * Routes changes of the adjustments to the owning model.
 */
final class ModelValueChangeAdapter extends ChangeObserver {
    private StyleSheetModel target;

    ModelValueChangeAdapter(StyleSheetModel owner) {
        target = owner;
    }

    @Override
    public final void onChanged(Object value, DefaultHolder holder) {
        target.applyParagraphAdjustmentsChange(value, holder);
    }
}
