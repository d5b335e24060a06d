package app.style.sheet;

import app.pdf.array.ChangeCallback;
import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * Changes to the StyleSheet child mark the owning style sheet run changed.
 */
final class StyleSheetRunChangeAdapter extends ChangeCallback {
    private StyleSheetRunProperties target;

    StyleSheetRunChangeAdapter(StyleSheetRunProperties owner) {
        target = owner;
    }

    @Override
    public final void invoke(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
