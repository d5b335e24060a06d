/*
 * Turns each change of a ShapeRunProperties' RunArray of text frames into notifyChanged on that
 * owner, ignoring the value and holder.
 */
package app.style.sheet;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

final class ShapeRunChangeAdapter extends ChangeObserver {
    private ShapeRunProperties target;

    ShapeRunChangeAdapter(ShapeRunProperties owner) {
        target = owner;
    }

    @Override
    public final void onChanged(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
