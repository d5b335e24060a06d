package app.style.sheet;

import app.pdf.array.ChangeCallback;
import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * Changes to the StyleRun child mark the owning text document changed.
 */
final class StyleRunChangeAdapter extends ChangeCallback {
    private TextDocumentProperties target;

    StyleRunChangeAdapter(TextDocumentProperties owner) {
        target = owner;
    }

    @Override
    public final void invoke(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
