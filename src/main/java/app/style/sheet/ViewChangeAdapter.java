package app.style.sheet;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * Routes changes of the paragraph sheet to the owning view.
 */
final class ViewChangeAdapter extends ChangeObserver {
    private StyleSheetView target;

    ViewChangeAdapter(StyleSheetView owner) {
        target = owner;
    }

    @Override
    public final void onChanged(Object value, DefaultHolder holder) {
        target.applyParagraphSheetChange(value, holder);
    }
}
