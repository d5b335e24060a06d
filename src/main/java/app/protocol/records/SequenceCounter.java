/*
 * Holds one int mapperFlags, starting at 0, stored without checks.
 */
package app.protocol.records;

public class SequenceCounter extends RecordBase {
    private int mapperFlags;

    public final int getMapperFlags() {
        return this.mapperFlags;
    }

    public final void setMapperFlags(int i) {
        this.mapperFlags = i;
    }
}
