package app.style.sheet;

import app.pdf.array.ChangeCallback;
import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * Changes to StyleSheetData mark the owning style sheet properties changed.
 */
final class StyleSheetDataChangeAdapter extends ChangeCallback {
    private StyleSheetProperties target;

    StyleSheetDataChangeAdapter(StyleSheetProperties owner) {
        target = owner;
    }

    @Override
    public final void invoke(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
