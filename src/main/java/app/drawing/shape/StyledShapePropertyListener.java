/*
 * Forwards each Long reported by one of the styled shape's value cells to the offset patcher,
 * tagged with the key of its entry, so a "Brush" change becomes patch("Brush", value).
 */
package app.drawing.shape;

import a.a.a.x5.b.a.array.Action;
import a.a.a.x5.collections.KeyValuePair;
import document.serializers.ElementSerializer;

final class StyledShapePropertyListener extends Action<Long> {

    private ElementSerializer.OffsetPatcher listener;
    private KeyValuePair entry;

    StyledShapePropertyListener(StyledShape owner, ElementSerializer.OffsetPatcher listener, KeyValuePair entry) {
        this.listener = listener;
        this.entry = entry;
    }

    @Override
    public final void onValueChanged(Long value) {
        listener.patch((String) entry.getKey(), value);
    }

}
