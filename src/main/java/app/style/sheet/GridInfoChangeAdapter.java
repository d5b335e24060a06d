/*
 * Reports changes of the DefaultTyShGridInfo dictionary, looked up from SharedResources, to the
 * TextDocumentProperties that holds it, as a notifyChanged call.
 */
package app.style.sheet;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

final class GridInfoChangeAdapter extends ChangeObserver {
    private TextDocumentProperties target;

    GridInfoChangeAdapter(TextDocumentProperties owner) {
        target = owner;
    }

    @Override
    public final void onChanged(Object value, DefaultHolder holder) {
        target.notifyChanged();
    }
}
