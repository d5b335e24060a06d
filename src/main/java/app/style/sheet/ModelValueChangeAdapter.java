package app.style.sheet;

import app.pdf.array.ChangeCallback;
import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * Routes value changes to the static StyleSheetModel.onValue, passing the owning model explicitly.
 */
final class ModelValueChangeAdapter extends ChangeCallback {
    private StyleSheetModel target;

    ModelValueChangeAdapter(StyleSheetModel owner) {
        target = owner;
    }

    @Override
    public final void invoke(Object value, DefaultHolder holder) {
        StyleSheetModel.onValue(target, value, holder);
    }
}
