/*
 * Hands the value and holder unchanged to StyleSheetView.applyParagraphAdjustmentsChange, unlike
 * the plain adapters here, which drop both and only call notifyChanged.
 */
package app.style.sheet;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * Routes changes of the adjustments to the owning view.
 */
final class ViewValueChangeAdapter extends ChangeObserver {
    private StyleSheetView target;

    ViewValueChangeAdapter(StyleSheetView owner) {
        target = owner;
    }

    @Override
    public final void onChanged(Object value, DefaultHolder holder) {
        target.applyParagraphAdjustmentsChange(value, holder);
    }
}
