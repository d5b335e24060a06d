package app.style.sheet;

import app.pdf.array.ChangeCallback;
import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * Changes in the Photoshop box child mark the owning properties changed.
 */
final class PhotoshopChangeAdapter extends ChangeCallback {
    private PhotoshopProperties target;

    PhotoshopChangeAdapter(PhotoshopProperties owner) {
        target = owner;
    }

    @Override
    public final void invoke(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
