/*
 * Observer attached to a text frame's Cookie dictionary; any change it receives becomes a
 * notifyChanged call on the owning TextFrameProperties, with both arguments ignored.
 */
package app.style.sheet;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

final class CookieChangeAdapter extends ChangeObserver {
    private TextFrameProperties target;

    CookieChangeAdapter(TextFrameProperties owner) {
        target = owner;
    }

    @Override
    public final void onChanged(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
