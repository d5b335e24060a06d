/*
 * Forwards changes of a StyleRunProperties' DefaultRunData dictionary to that owner as
 * notifyChanged, without looking at the changed value or holder.
 */
package app.style.sheet;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

final class DefaultRunDataChangeAdapter extends ChangeObserver {
    private StyleRunProperties target;

    DefaultRunDataChangeAdapter(StyleRunProperties owner) {
        target = owner;
    }

    @Override
    public final void onChanged(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
