/*
 * Holds one int limit, starting at 0, stored without checks.
 */
package app.protocol.records;

public class RangeLimit extends RecordBase {
    private int limit;

    public final int getLimit() {
        return this.limit;
    }

    public final void setLimit(int i) {
        this.limit = i;
    }
}
