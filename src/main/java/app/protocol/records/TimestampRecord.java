/*
 * Final copyable record of a long timestamp and a short that getFlags and setFlags read and write
 * through the type field.
 */
package app.protocol.records;

import document.render.CopyableState;

public final class TimestampRecord extends CopyableState {
    private long timestamp;
    private short type;

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final short getFlags() {
        return this.type;
    }

    public final void setFlags(short s) {
        this.type = s;
    }

    public final void setTimestamp(long j) {
        this.timestamp = j;
    }
}
