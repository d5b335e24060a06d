package app.style.sheet;

import app.pdf.array.ChangeCallback;
import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * Routes changes to the static StyleSheetView.onChange with the owning view.
 */
final class ViewChangeAdapter extends ChangeCallback {
    private StyleSheetView target;

    ViewChangeAdapter(StyleSheetView owner) {
        target = owner;
    }

    @Override
    public final void invoke(Object value, DefaultHolder holder) {
        StyleSheetView.onChange(target, value, holder);
    }
}
