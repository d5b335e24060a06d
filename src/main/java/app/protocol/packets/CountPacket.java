/*
 * Record holding one count that starts at zero, created with a fixed kind code or from a parsed
 * source record.
 */
package app.protocol.packets;

public final class CountPacket extends ValueRecordBase {
    private int count;

    public CountPacket() {
        super(36);
    }

    public CountPacket(BaseRecord parseSource) {
        super(parseSource);
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int i) {
        this.count = i;
    }
}
