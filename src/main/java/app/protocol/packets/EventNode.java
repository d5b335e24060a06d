/*
 * Widget node holding one ShortRecord event, built only from an existing record; the event stays
 * null until set.
 */
package app.protocol.packets;

import xmp.model.ShortRecord;

public final class EventNode extends BaseWidgetNode {
    private ShortRecord event;

    public EventNode(BaseRecord other) {
        super(other);
    }
    public final ShortRecord getEvent() {
        return this.event;
    }
    public final void setEvent(ShortRecord e) {
        this.event = e;
    }
}
