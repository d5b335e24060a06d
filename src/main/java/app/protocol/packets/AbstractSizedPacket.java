/*
 * Abstract intermediate record type that only forwards its two construction paths, a kind code or
 * a parsed source, to the base record.
 */
package app.protocol.packets;

abstract public class AbstractSizedPacket extends BaseRecord {

    protected AbstractSizedPacket(int kind) {
        super(kind);
    }

    protected AbstractSizedPacket(BaseRecord parseSource) {
        super(parseSource);
    }
}
