package app.style.sheet;

import app.pdf.array.ChangeCallback;
import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * Changes to a box's Base transform mark the owning box changed.
 */
final class BoxBaseChangeAdapter extends ChangeCallback {
    private BoxProperties target;

    BoxBaseChangeAdapter(BoxProperties owner) {
        target = owner;
    }

    @Override
    public final void invoke(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
