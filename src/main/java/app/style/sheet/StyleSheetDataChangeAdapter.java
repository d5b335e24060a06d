/*
 * Forwards changes of a StyleSheetProperties' StyleSheetData character dictionary to that owner as
 * notifyChanged, ignoring the value and holder.
 */
package app.style.sheet;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

final class StyleSheetDataChangeAdapter extends ChangeObserver {
    private StyleSheetProperties target;

    StyleSheetDataChangeAdapter(StyleSheetProperties owner) {
        target = owner;
    }

    @Override
    public final void onChanged(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
