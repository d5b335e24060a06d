/*
 * Mutable sample packet with eleven long scalars, keys and values arrays of 33 longs each, and 97
 * IntPairHolder slots, all allocated through allocator type 1 at construction. reset zeroes only
 * ten of the scalars, leaving array contents as they were, so a reused packet keeps stale keys,
 * values and slots. copy duplicates the scalars, clones keys and values, and passes slots through
 * FrameUtils.copyEntries.
 */
package a.a.a.x5.b.a.codec;

import a.a.a.x5.b.a.alloc.AllocatorFactory;

public class SamplePacket {
    private long weight;
    private long start;
    private long ratio;
    private long offsetA;
    private long end;
    private long[] keys;
    private long[] values;
    private long depth;
    private long offsetB;
    private long size;
    private long count;
    private IntPairHolder[] slots;

    public SamplePacket() {
        this.slots = AllocatorFactory.forType(1).allocateArray(IntPairHolder.class, 97L);
        this.keys = (long[]) AllocatorFactory.forType(1).allocate(long.class, 33L);
        this.values = (long[]) AllocatorFactory.forType(1).allocate(long.class, 33L);
    }

    /**
     * Scalars are copied by value. The early reference assignments of values, keys and slots are
     * replaced a few steps later, so the result ends up with its own keys and values arrays and
     * whatever copyEntries returns for slots. The arrays allocated by the new packet's constructor
     * are discarded.
     */
    public Object copy() {
        final SamplePacket cp = new SamplePacket();
        cp.setRate(this.rate);
        cp.setCount(this.count);
        cp.setSize(this.size);
        cp.setStart(this.start);
        cp.setRatio(this.ratio);
        cp.setOffsetA(this.offsetA);
        cp.setEnd(this.end);
        cp.values = this.values;
        cp.keys = this.keys;
        cp.setDepth(this.depth);
        cp.setOffsetB(this.offsetB);
        cp.setSlots(this.slots);
        cp.setWeight(weight);
        // Cloning a long array copies every element, so later writes to the copy's keys or values
        // never reach this packet, and the reverse holds too.
        cp.values = values.clone();
        cp.keys = keys.clone();
        cp.setSlots(FrameUtils.copyEntries(slots));
        return cp;
    }

    public void setStart(final long start2) {
        this.start = start2;
    }

    public void setSlots(final IntPairHolder[] ps) {
        this.slots = ps;
    }

    public long getOffsetA() {
        return offsetA;
    }
    public void setRatio(final long tgt) {
        this.ratio = tgt;
    }

    public long getOffsetB() {
        return offsetB;
    }
    public long[] getKeys() {
        return keys;
    }
    public long[] getValues() {
        return values;
    }
    public long getRatio() {
        return ratio;
    }
    /**
     * Zeroes ten scalars, rate included, but not size; keys, values and slots keep both their
     * lengths and their contents.
     */
    public void reset() {
        this.rate = 0L;
        this.count = 0L;
        this.size = 0L;
        this.start = 0L;
        this.ratio = 0L;
        this.offsetA = 0L;
        this.end = 0L;
        this.depth = 0L;
        this.offsetB = 0L;
        this.weight = 0L;
    }
    public long getStart() {
        return start;
    }
    public void setEnd(final long end2) {
        this.end = end2;
    }
    public long getEnd() {
        return end;
    }
    public void setSize(final long totalLength2) {
        this.size = totalLength2;
    }
    public long getSize() {
        return size;
    }
    /**
     * Declared apart from the other fields but handled the same way: copy transfers it and reset
     * zeroes it.
     */
    private long rate;

    public void setCount(final long count2) {
        this.count = count2;
    }
    public long getCount() {
        return count;
    }
    public void setRate(final long nominalSp) {
        this.rate = nominalSp;
    }
    public long getRate() {
        return rate;
    }
    public void setWeight(final long w) {
        this.weight = w;
    }
    public long getWeight() {
        return weight;
    }
    public void setDepth(final long depth2) {
        this.depth = depth2;
    }
    public long getDepth() {
        return depth;
    }
    public void setOffsetA(final long totalLength) {
        this.offsetA = totalLength;
    }
    public void setOffsetB(final long srcLen) {
        this.offsetB = srcLen;
    }
    public IntPairHolder[] getSlots() {
        return slots;
    }
}
