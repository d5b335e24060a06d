/*
 * Describes one track: id, codec type, version and flags as ints, start time, end time and byte
 * count as longs, head and tail BlockInfo references, and a list of BlockState entries. All values
 * pass through plain accessors with no checks.
 */
package a.a.a.x5.b.a.codec;

import a.a.a.x5.collections.GrowableList;

public class TrackState {

    public int getTrackId() {
        return trackId;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    private int version;
    private int flags;
    private long byteCount;

    private int trackId;
    private int codecType;
    private long startTime;
    private long endTime;

    /**
     * The time range is not validated; setStartTime and setEndTime accept any order, so a start
     * after the end is stored as is.
     */
    public void setStartTime(long start) {
        this.startTime = start;
    }

    private BlockInfo head;
    private BlockInfo tail;
    /**
     * head, tail and entries are independent: setting one never updates the others, so callers
     * keep them consistent themselves. All three start null.
     */
    private GrowableList<BlockState> entries;

    public void setHead(BlockInfo head) {
        this.head = head;
    }

    public void setEntries(GrowableList<BlockState> entries) {
        this.entries = entries;
    }

    public BlockInfo getTail() {
        return tail;
    }

    public int getCodecType() {
        return codecType;
    }

    public void setCodecType(int codecType) {
        this.codecType = codecType;
    }

    public void setEndTime(long end) {
        this.endTime = end;
    }

    public void setTail(BlockInfo tail) {
        this.tail = tail;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setByteCount(long byteCount) {
        this.byteCount = byteCount;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getByteCount() {
        return byteCount;
    }

    public GrowableList<BlockState> getEntries() {
        return entries;
    }

    public BlockInfo getHead() {
        return head;
    }
}
