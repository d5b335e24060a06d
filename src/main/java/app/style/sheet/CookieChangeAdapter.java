package app.style.sheet;

import app.pdf.array.ChangeCallback;
import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * Any change in the frame's Cookie child marks the owning frame changed.
 */
final class CookieChangeAdapter extends ChangeCallback {
    private TextFrameProperties target;

    CookieChangeAdapter(TextFrameProperties owner) {
        target = owner;
    }

    @Override
    public final void invoke(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
