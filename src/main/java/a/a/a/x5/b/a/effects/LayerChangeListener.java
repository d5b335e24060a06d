/*
 * Forwards each change event, with its sender and arguments, to SimpleEffect.onSettingsChanged for
 * the effect it was built for.
 */
package a.a.a.x5.b.a.effects;

import a.a.a.x5.b.a.array.DefaultHolder;
import app.core.array.ChangeObserver;

final class LayerChangeListener extends ChangeObserver {
    private SimpleEffect owner;

    LayerChangeListener(SimpleEffect owner) {
        this.owner = owner;
    }

    @Override
    public final void forwardEvent(Object sender, DefaultHolder args) {
        SimpleEffect.onSettingsChanged(this.owner, sender, args);
    }
}
