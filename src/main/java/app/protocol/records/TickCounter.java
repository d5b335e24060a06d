package app.protocol.records;

/**
 * Holds one int tick count, zero by default and not checked on set.
 */
public class TickCounter extends RecordBase {
    private int ticks;

    public final int getTicks() {
        return this.ticks;
    }

    public final void setTicks(int i) {
        this.ticks = i;
    }
}
