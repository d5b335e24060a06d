package app.style.sheet;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * Routes changes of the paragraph sheet to the owning model.
 */
final class ModelChangeAdapter extends ChangeObserver {
    private StyleSheetModel target;

    ModelChangeAdapter(StyleSheetModel owner) {
        target = owner;
    }

    @Override
    public final void onChanged(Object value, DefaultHolder holder) {
        target.applyParagraphSheetChange(value, holder);
    }
}
