/*
 * Forwards each change of a text document's Rendered shapes dictionary to that
 * TextDocumentProperties as notifyChanged, ignoring the value and holder.
 */
package app.style.sheet;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

final class RenderedChangeAdapter extends ChangeObserver {
    private TextDocumentProperties target;

    RenderedChangeAdapter(TextDocumentProperties owner) {
        target = owner;
    }

    @Override
    public final void onChanged(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
