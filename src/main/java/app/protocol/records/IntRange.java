package app.protocol.records;

/**
 * META_SETTEXTJUSTIFICATION: the number of break characters and the extra space spread over them.
 */
public class IntRange extends RecordBase {
    private int breakCount;
    private int breakExtra;

    public final int getBreakExtra() {
        return this.breakExtra;
    }

    public final int getBreakCount() {
        return this.breakCount;
    }

    public final void setBreakExtra(int breakExtra) {
        this.breakExtra = breakExtra;
    }

    public final void setBreakCount(int breakCount) {
        this.breakCount = breakCount;
    }
}
