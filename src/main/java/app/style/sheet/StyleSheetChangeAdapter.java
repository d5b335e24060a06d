/*
 * Relays every change of the nested StyleSheet dictionary to the owning
 * DefaultStyleSheetProperties through notifyChanged, without using the value or holder.
 */
package app.style.sheet;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

final class StyleSheetChangeAdapter extends ChangeObserver {
    private DefaultStyleSheetProperties target;

    StyleSheetChangeAdapter(DefaultStyleSheetProperties owner) {
        target = owner;
    }

    @Override
    public final void onChanged(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
