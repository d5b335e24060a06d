package app.style.sheet;

import app.pdf.array.ChangeCallback;
import a.a.a.x5.b.a.array.DefaultHolder;

final class EditorChangeAdapter extends ChangeCallback {
    private TextDocumentProperties target;

    EditorChangeAdapter(TextDocumentProperties owner) {
        target = owner;
    }

    @Override
    public final void invoke(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
