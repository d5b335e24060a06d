package app.style.sheet;

import app.pdf.array.ChangeCallback;
import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * Any change in the frame's Lines child marks the owning frame changed.
 */
final class LinesChangeAdapter extends ChangeCallback {
    private TextFrameProperties target;

    LinesChangeAdapter(TextFrameProperties owner) {
        target = owner;
    }

    @Override
    public final void invoke(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
