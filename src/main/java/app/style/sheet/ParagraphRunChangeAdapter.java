/*
 * Forwards every change of a text document's ParagraphRun dictionary to the owning
 * TextDocumentProperties as notifyChanged, ignoring the value and holder.
 */
package app.style.sheet;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

final class ParagraphRunChangeAdapter extends ChangeObserver {
    private TextDocumentProperties target;

    ParagraphRunChangeAdapter(TextDocumentProperties owner) {
        target = owner;
    }

    @Override
    public final void onChanged(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
