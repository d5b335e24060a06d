/*
 * Reports changes of a StyleRunProperties' RunArray list of style-sheet runs to that owner as
 * notifyChanged, with both arguments ignored.
 */
package app.style.sheet;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

final class RunArrayChangeAdapter extends ChangeObserver {
    private StyleRunProperties target;

    RunArrayChangeAdapter(StyleRunProperties owner) {
        target = owner;
    }

    @Override
    public final void onChanged(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
