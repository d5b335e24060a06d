/*
 * Node holding one int value that starts at zero, created with a fixed kind code or from a parsed
 * source record.
 */
package app.protocol.packets;

public final class ValuePacket extends BaseWidgetNode {
    private int value;

    public ValuePacket() {
        super(19);
    }

    public ValuePacket(BaseRecord parseSource) {
        super(parseSource);
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int i) {
        this.value = i;
    }
}
