/*
 * Observer on a box's base dictionary that turns every change it receives into notifyChanged on
 * the owning BoxProperties, ignoring the value and holder.
 */
package app.style.sheet;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

final class BoxBaseChangeAdapter extends ChangeObserver {
    private BoxProperties target;

    BoxBaseChangeAdapter(BoxProperties owner) {
        target = owner;
    }

    @Override
    public final void onChanged(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
