package app.style.sheet;

import app.pdf.array.ChangeCallback;
import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * Changes to RunArray mark the owning style run properties changed.
 */
final class RunArrayChangeAdapter extends ChangeCallback {
    private StyleRunProperties target;

    RunArrayChangeAdapter(StyleRunProperties owner) {
        target = owner;
    }

    @Override
    public final void invoke(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
