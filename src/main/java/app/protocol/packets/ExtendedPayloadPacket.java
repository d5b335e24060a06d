/*
 * Named payload record extended with a header object and trailer bytes. Both constructors pass
 * through the parent copy constructor, so the base fields come from the given packet.
 */
package app.protocol.packets;

import xmp.model.ExtendedFileHeader;

public class ExtendedPayloadPacket extends NamedPayloadPacket {
    /**
     * When built from a plain NamedPayloadPacket, this default header stays in place and the
     * trailer stays null.
     */
    private ExtendedFileHeader meta = new ExtendedFileHeader();
    private byte[] trailer;

    public ExtendedPayloadPacket(NamedPayloadPacket base) {
        super(base);
    }

    public ExtendedPayloadPacket(ExtendedPayloadPacket other) {
        super(other);
        // Header and trailer are shared with the source packet, not duplicated.
        this.meta = other.meta;
        this.trailer = other.trailer;
    }

    public final void setMeta(ExtendedFileHeader extendedFileHeader) {
        this.meta = extendedFileHeader;
    }

    public final ExtendedFileHeader getMeta() {
        return this.meta;
    }
}
