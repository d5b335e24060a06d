package app.style.sheet;

import app.pdf.array.ChangeCallback;
import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * Routes changes to the static StyleSheetModel.onChange, passing the owning model explicitly.
 */
final class ModelChangeAdapter extends ChangeCallback {
    private StyleSheetModel target;

    ModelChangeAdapter(StyleSheetModel owner) {
        target = owner;
    }

    @Override
    public final void invoke(Object value, DefaultHolder holder) {
        StyleSheetModel.onChange(target, value, holder);
    }
}
