/*
 * Declares a final ping packet whose only constructor passes 60 to its base class.
 */
package app.protocol.packets;

public final class PingPacket extends SizedRecordBaseC {

    public PingPacket() {
        super(60);
    }
}
