/*
 * Relays a change notification to every observer listed in a LayerInfoBinder. The payload is cast
 * to PsdPalettes and passed on with the original sender.
 */
package app.psd;

import a.a.a.x5.b.a.array.DefaultHolder;
import app.core.array.ChangeObserver;

final class ForwardingObserver extends ChangeObserver {
    private LayerInfoBinder holder;

    ForwardingObserver(LayerInfoBinder holder) {
        this.holder = holder;
    }

    @Override
    public final void onChanged(Object sender, DefaultHolder data) {
        PsdPalettes palette = (PsdPalettes)data;

        for (ChangeObserver<PsdPalettes> o : holder.items) {
            o.onChanged(sender, palette);
        }
    }
}
