package app.style.sheet;

import app.pdf.array.ChangeCallback;
import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * Changes to the Shapes child mark the owning properties changed.
 */
final class ShapesChangeAdapter extends ChangeCallback {
    private ShapesProperties target;

    ShapesChangeAdapter(ShapesProperties owner) {
        target = owner;
    }

    @Override
    public final void invoke(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
