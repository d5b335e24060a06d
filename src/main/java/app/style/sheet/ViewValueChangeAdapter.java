package app.style.sheet;

import app.pdf.array.ChangeCallback;
import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * Routes value changes to the static StyleSheetView.onValue, passing the owning view explicitly.
 */
final class ViewValueChangeAdapter extends ChangeCallback {
    private StyleSheetView target;

    ViewValueChangeAdapter(StyleSheetView owner) {
        target = owner;
    }

    @Override
    public final void invoke(Object value, DefaultHolder holder) {
        StyleSheetView.onValue(target, value, holder);
    }
}
