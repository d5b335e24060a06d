/*
 * Record with no fields of its own, built only with a fixed kind code.
 */
package app.protocol.packets;

public final class HandshakePacket extends SizedRecordBaseC {

    public HandshakePacket() {
        super(66);
    }
}
