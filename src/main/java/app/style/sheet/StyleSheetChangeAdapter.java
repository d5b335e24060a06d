package app.style.sheet;

import app.pdf.array.ChangeCallback;
import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * Changes to the StyleSheet child mark the owning default style sheet properties changed.
 */
final class StyleSheetChangeAdapter extends ChangeCallback {
    private DefaultStyleSheetProperties target;

    StyleSheetChangeAdapter(DefaultStyleSheetProperties owner) {
        target = owner;
    }

    @Override
    public final void invoke(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
