/*
 * Record holding one int count, built only from an existing record; the count starts at 0.
 */
package app.protocol.packets;

public final class CounterNode extends SizedRecordBaseC {
    private int count;

    public CounterNode(BaseRecord other) {
        super(other);
    }
    public final int getCount() {
        return this.count;
    }
    public final void setCount(int c) {
        this.count = c;
    }
}
