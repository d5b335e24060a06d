package app.style.sheet;

import app.pdf.array.ChangeCallback;
import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * Changes to the RunArray of frames mark the owning shape run changed.
 */
final class ShapeRunChangeAdapter extends ChangeCallback {
    private ShapeRunProperties target;

    ShapeRunChangeAdapter(ShapeRunProperties owner) {
        target = owner;
    }

    @Override
    public final void invoke(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
