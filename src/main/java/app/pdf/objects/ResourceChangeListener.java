/*
 * Relays a change in a document's resource dictionary to the owning PdfDocument, which then
 * notifies its own listeners.
 */
package app.pdf.objects;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

final class ResourceChangeListener extends ChangeObserver {
    private PdfDocument owner;

    ResourceChangeListener(PdfDocument owner2) {
        this.owner = owner2;
    }

    @Override
    public final void onChanged(Object oSender, DefaultHolder e) {
        this.owner.notifyChanged();
    }
}
