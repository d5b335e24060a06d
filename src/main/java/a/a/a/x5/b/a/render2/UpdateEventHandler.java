/*
 * Forwards change notifications to FieldAppearance.onUpdate, along with the FieldAppearance given
 * at construction, passing the sender and the event data through. Its description puts this
 * object's identity hash before a fixed signature string, so handler instances get different
 * descriptions unless their identity hashes collide.
 */
package a.a.a.x5.b.a.render2;

import a.a.a.x5.b.a.array.DefaultHolder;
import app.core.array.ChangeObserver;

final class UpdateEventHandler extends ChangeObserver {
    private FieldAppearance owner;

    UpdateEventHandler(FieldAppearance fieldAppearance) {
        super();
        this.owner = fieldAppearance;
    }

    @Override
    public final String getDescription() {
        return Integer.toString(System.identityHashCode(this)) + "Aspose.Imaging.FileFormats.Psd.Layers.TypeTool6ResourceProcessor.OnUpdate(System.Object,System.EventArgs)";
    }

    @Override
    public final void handle(Object sender, DefaultHolder e) {
        FieldAppearance.onUpdate(this.owner, sender, e);
    }
}
