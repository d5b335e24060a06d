/*
 * Turns each change of a text frame's Lines model into a notifyChanged call on that
 * TextFrameProperties, ignoring both arguments.
 */
package app.style.sheet;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

final class LinesChangeAdapter extends ChangeObserver {
    private TextFrameProperties target;

    LinesChangeAdapter(TextFrameProperties owner) {
        target = owner;
    }

    @Override
    public final void onChanged(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
