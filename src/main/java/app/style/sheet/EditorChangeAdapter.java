/*
 * Passes each change of a text document's Editor dictionary on to the owning
 * TextDocumentProperties as notifyChanged, discarding the value and holder.
 */
package app.style.sheet;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

final class EditorChangeAdapter extends ChangeObserver {
    private TextDocumentProperties target;

    EditorChangeAdapter(TextDocumentProperties owner) {
        target = owner;
    }

    @Override
    public final void onChanged(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
