/*
 * Relays every change of the nested Photoshop box dictionary to the owning PhotoshopProperties
 * through notifyChanged, discarding both arguments.
 */
package app.style.sheet;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

final class PhotoshopChangeAdapter extends ChangeObserver {
    private PhotoshopProperties target;

    PhotoshopChangeAdapter(PhotoshopProperties owner) {
        target = owner;
    }

    @Override
    public final void onChanged(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
