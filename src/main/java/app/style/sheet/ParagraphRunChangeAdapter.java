package app.style.sheet;

import app.pdf.array.ChangeCallback;
import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * Changes to the ParagraphRun child mark the owning text document changed.
 */
final class ParagraphRunChangeAdapter extends ChangeCallback {
    private TextDocumentProperties target;

    ParagraphRunChangeAdapter(TextDocumentProperties owner) {
        target = owner;
    }

    @Override
    public final void invoke(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
