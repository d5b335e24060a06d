/*
 * Extended payload record that adds a per-instance Dimensions object, returned live by getState.
 */
package app.protocol.packets;

import xmp.model.Dimensions;

public final class ExtraStatePacket extends ExtendedPayloadPacket {
    private Dimensions state = new Dimensions();

    public ExtraStatePacket(ExtendedPayloadPacket other) {
        super(other);
        // Assigns the same header reference that the parent copy constructor already set.
        this.setMeta(other.getMeta());
    }

    public final Dimensions getState() {
        return this.state;
    }
}
