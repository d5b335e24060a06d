/*
 * Passes every change of a style-sheet run's nested StyleSheet dictionary to that
 * StyleSheetRunProperties as notifyChanged, ignoring both arguments.
 */
package app.style.sheet;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

final class StyleSheetRunChangeAdapter extends ChangeObserver {
    private StyleSheetRunProperties target;

    StyleSheetRunChangeAdapter(StyleSheetRunProperties owner) {
        target = owner;
    }

    @Override
    public final void onChanged(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
