/*
 * Abstract record built only from a parsed source. It adds one int tag that starts at zero until
 * setTag is called.
 */
package app.protocol.packets;

abstract public class TaggedPacket extends BaseRecord {
    private int tag;

    protected TaggedPacket(BaseRecord parseSource) {
        super(parseSource);
    }

    public final int getTag() {
        return tag;
    }

    public final void setTag(int value) {
        tag = value;
    }
}
