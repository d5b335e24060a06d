/*
 * Passes every change event, with its source, to the static PaintEffect.onNodeChanged together
 * with the PaintEffect given at construction.
 */
package a.a.a.x5.b.a.effects;

import a.a.a.x5.b.a.array.DefaultHolder;
import app.core.array.ChangeObserver;

final class ForwardingListener extends ChangeObserver {
    private PaintEffect target;

    ForwardingListener(PaintEffect target) {
        super();
        this.target = target;
    }

    @Override
    public final void forwardEvent(Object obj, DefaultHolder event) {
        PaintEffect.onNodeChanged(this.target, obj, event);
    }
}
