/*
 * Record carrying a label, payload bytes, a header reference and checksum bytes. Its copy
 * constructor lets subclasses rebuild themselves from an existing packet.
 */
package app.protocol.packets;

import xmp.model.FileHeader;

public class NamedPayloadPacket extends BaseRecord {
    private String label;
    private byte[] payload;
    private FileHeader keyRef;
    private byte[] checksum;

    public NamedPayloadPacket() {
        // Fixed kind code used for packets built from scratch.
        super(1);
    }

    public NamedPayloadPacket(BaseRecord parseSource) {
        super(parseSource);
    }

    public NamedPayloadPacket(NamedPayloadPacket other) {
        // This is a shallow copy: the arrays and the header are shared with the source, so
        // changing one packet's bytes changes the other's.
        super(other);
        this.label = other.label;
        this.payload = other.payload;
        this.keyRef = other.keyRef;
        this.checksum = other.checksum;
    }

    public final void setKeyRef(FileHeader fileHeader) {
        this.keyRef = fileHeader;
    }

    public final FileHeader getKeyRef() {
        return this.keyRef;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String str) {
        this.label = str;
    }
}
