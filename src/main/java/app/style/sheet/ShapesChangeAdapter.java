/*
 * Forwards changes of a ShapesProperties' nested Shapes run dictionary to that owner as
 * notifyChanged, with both arguments ignored.
 */
package app.style.sheet;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

final class ShapesChangeAdapter extends ChangeObserver {
    private ShapesProperties target;

    ShapesChangeAdapter(ShapesProperties owner) {
        target = owner;
    }

    @Override
    public final void onChanged(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
