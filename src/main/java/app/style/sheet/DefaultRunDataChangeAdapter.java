package app.style.sheet;

import app.pdf.array.ChangeCallback;
import a.a.a.x5.b.a.array.DefaultHolder;

final class DefaultRunDataChangeAdapter extends ChangeCallback {
    private StyleRunProperties target;

    DefaultRunDataChangeAdapter(StyleRunProperties owner) {
        target = owner;
    }

    @Override
    public final void invoke(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
