package app.protocol.records;

/**
 * min and max are set separately; nothing enforces min not exceeding max.
 */
public class IntRange extends RecordBase {
    private int max;
    private int min;

    public final int getMin() {
        return this.min;
    }

    public final int getMax() {
        return this.max;
    }

    public final void setMin(int i) {
        this.min = i;
    }

    public final void setMax(int i) {
        this.max = i;
    }
}
