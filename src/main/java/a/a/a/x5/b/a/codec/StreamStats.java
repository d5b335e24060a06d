/*
 * Collects one stream's figures: an int count, a long size, base, last, minimum and maximum times,
 * a list of TimingStats records and an array of chunks. Values are stored exactly as passed; no
 * method computes or compares them.
 */
package a.a.a.x5.b.a.codec;

import a.a.a.x5.collections.GrowableList;

public class StreamStats {

    public void setCount(int count) {
        this.count = count;
    }

    private int count;

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    private long size;
    private long baseTime;

    public void setRecords(GrowableList<TimingStats> records) {
        this.records = records;
    }

    /**
     * Null until setRecords runs; the list is kept by reference, so adding to it elsewhere changes
     * what getRecords returns.
     */
    private GrowableList<TimingStats> records = null;

    public void setChunks(ShortTimeRecord[] chunks) {
        this.chunks = chunks;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public long getBaseTime() {
        return baseTime;
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    private long lastTime;

    public GrowableList<TimingStats> getRecords() {
        return records;
    }

    public void setSize(long size) {
        this.size = size;
    }

    private long maxTime;
    private long minTime;
    /**
     * chunks starts null until setChunks.
     */
    private ShortTimeRecord[] chunks;

    public int getCount() {
        return count;
    }

    public ShortTimeRecord[] getChunks() {
        return chunks;
    }

    public long getSize() {
        return size;
    }
}
