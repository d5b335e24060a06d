/*
 * Widget node holding one int number, built only from an existing record; it starts at 0.
 */
package app.protocol.packets;

public final class NumberNode extends BaseWidgetNode {
    private int number;

    public NumberNode(BaseRecord other) {
        super(other);
    }
    public final int getNumber() {
        return this.number;
    }
    public final void setNumber(int v) {
        this.number = v;
    }
}
