/*
 * Groups four int settings (kind, level, rank, slot), three long positions (start, stop, limit)
 * and a fixed array of frame headers, all read and written through plain accessors.
 */
package a.a.a.x5.b.a.codec;

public class ChannelState {

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setStart(long start) {
        this.start = start;
    }

    private int kind;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStop(long stop) {
        this.stop = stop;
    }

    private int level;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    private int rank;
    public long getStart() {
        return start;
    }
    public long getStop() {
        return stop;
    }

    public long getLimit() {
        return limit;
    }

    private int slot;

    /**
     * Returns the internal array itself, so callers fill or replace entries in place; the array
     * has no setter.
     */
    public FrameHeader[] getSlots() {
        return slots;
    }

    private long start;
    private long stop;
    private long limit;

    /**
     * Created with room for three headers, each null until a caller stores one; an index outside 0
     * to 2 throws ArrayIndexOutOfBoundsException.
     */
    private FrameHeader[] slots = new FrameHeader[3];
}
