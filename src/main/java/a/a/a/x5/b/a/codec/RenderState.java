/*
 * Mutable bag of rendering state: stream positions and bounds, dimensions, a flag word, byte
 * buffers, sample packets, a segment table and a frame queue. The constructor pre-allocates the
 * float and FrameStats arrays, starts with step 1 and enabled true, and leaves names null.
 * resetHandle and clearState reset different subsets of fields. copy shares every reference-typed
 * field with the original, so buffers, lists and arrays changed through one instance show up in
 * the other.
 */
package a.a.a.x5.b.a.codec;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.alloc.AllocatorFactory;
import a.a.a.x5.b.a.inflate.FrameInfo;
import app.veldevan.ByteList;

public class RenderState {

    private long total;
    private byte[] data;
    private byte[] bytesA;
    private long offset;
    private long size;
    private SamplePacket[] groups;
    private ByteList handle;
    private String[] names;
    private long flags;
    private GrowableList<SegmentInfo> table;
    private long width;
    private long height;
    private float[] values;
    private FrameStats[] items;
    private long position;
    private long cursor;
    private long limit;
    private long start;
    private long end;
    private long step;
    private long base;
    private long stride;
    private boolean enabled;
    private int mode;
    private float[] scaleX;
    private float[] scaleY;
    private float[] ratios;
    private double[] weights;
    private GrowableList<FrameInfo> queue;

    /**
     * Each instance takes 100 floats each for values and ratios and 32 FrameStats slots from
     * allocator type 1. The queue starts empty rather than null, while table, handle, groups and
     * data stay null until they are set.
     */
    public RenderState() {
        this.values = (float[]) AllocatorFactory.forType(1).allocate(float.class, 100L);
        this.items = AllocatorFactory.forType(1).allocateArray(FrameStats.class, 32L);
        this.ratios = (float[]) AllocatorFactory.forType(1).allocate(float.class, 100L);
        this.queue = new GrowableList<>();
        // Step defaults to 1 rather than 0, and clearState does not reset it.
        this.step = 1L;
        this.enabled = true;
        this.names = null;
    }

    public GrowableList<SegmentInfo> getTable() {
        return table;
    }
    public long getBase() {
        return base;
    }
    public long getStep() {
        return step;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public long getOffset() {
        return offset;
    }
    public long getSize() {
        return size;
    }
    public long getStride() {
        return stride;
    }
    public long getWidth() {
        return width;
    }
    public long getFlags() {
        return flags;
    }
    public int getMode() {
        return mode;
    }
    public void setEnd(final long end2)
    {
        this.end = end2;
    }
    public void setScaleX(final float[] xScale) {
        this.scaleX = xScale;
    }
    public String[] getNames() {
        return names;
    }

    /**
     * Acts only when a handle is present; with a null handle, flags are left untouched as well.
     * Because the old list is cleared in place before being replaced, any state made by copy,
     * which shares the same ByteList, sees that list emptied too.
     */
    public void resetHandle()
    {
        if (handle != null)
        {
            handle.clear();
            handle = null;
            handle = new ByteList();
            flags = 0L;
        }
    }

    /**
     * Zeroes position, flags, base, height, stride and cursor, drops ratios to null and disables
     * the state. Width, offset, size, start, end, limit, step, mode, total and all buffers and
     * lists keep their values. A copy taken afterwards also carries the null ratios.
     */
    public void clearState()
    {
        position = 0L;
        flags = 0L;
        ratios = null;
        enabled = false;
        base = 0L;
        height = 0L;
        stride = 0L;
        cursor = 0L;
    }
    public long getStart() {
        return start;
    }
    public void setCursor(final long value) {
        this.cursor = value;
    }
    public void setLimit(final long top)
    {
        this.limit = top;
    }
    public long getCursor() {
        return cursor;
    }
    public void setTotal(final long value) {
        this.total = value;
    }
    public void setHeight(final long value)
    {
        this.height = value;
    }
    public long getLimit() {
        return limit;
    }

    public void setBase(final long base) {
        this.base = base;
    }
    public void setStep(final long _step) {
        this.step = _step;
    }
    public FrameStats[] getItems() {
        return items;
    }

    /** Replaces the progression changes (a tile's own, instead of those it shares with the defaults). */
    public void setItems(final FrameStats[] value) {
        this.items = value;
    }

    /**
     * Builds a fresh instance, whose constructor allocations are then overwritten, and transfers
     * all 29 fields by reference, not by content: values, items, groups, handle, table and queue
     * are the same objects in both. The return type is Object, so callers cast the result back to
     * RenderState.
     */
    public Object copy() {
        final RenderState sbh = new RenderState();

        sbh.setPosition(position);
        sbh.setNames(names);
        sbh.setHandle(handle);
        sbh.setFlags(flags);
        sbh.ratios = this.ratios;
        sbh.setEnabled(enabled);
        sbh.setBase(base);
        sbh.setHeight(height);
        sbh.setTable(table);
        sbh.setWidth(width);
        sbh.scaleY = this.scaleY;
        sbh.setScaleX(scaleX);
        sbh.weights = this.weights;
        sbh.setQueue(queue);
        sbh.setStride(stride);
        sbh.setCursor(cursor);
        sbh.setStart(start);
        sbh.setEnd(end);
        sbh.setLimit(limit);
        sbh.setData(this.data);
        sbh.setBytes(this.bytesA);
        sbh.setOffset(offset);
        sbh.setSize(size);
        sbh.setStep(step);
        sbh.setMode(mode);
        sbh.items = this.items;
        sbh.values = this.values;
        sbh.setGroups(groups);
        sbh.setTotal(total);

        return sbh;
    }

    public void setMode(final int m) {
        this.mode = m;
    }
    public void setPosition(final long position2) {
        this.position = position2;
    }
    public void setHandle(final ByteList list) {
        this.handle = list;
    }
    public void setEnabled(final boolean flag) {
        this.enabled = flag;
    }
    public void setBytes(final byte[] hdrc) {
        this.bytesA = hdrc;
    }
    public void setGroups(final SamplePacket[] gs2) {
        this.groups = gs2;
    }
    public void setNames(final String[] strings) {
        this.names = strings;
    }
    public void setOffset(final long offset2) {
        this.offset = offset2;
    }
    public byte[] getBytes() {
        return bytesA;
    }
    public void setSize(final long size2) {
        this.size = size2;
    }
    public byte[] getData() {
        return data;
    }
    public void setStride(final long alignment) {
        this.stride = alignment;
    }
    public void setWidth(final long width2)
    {
        this.width = width2;
    }
    public SamplePacket[] getGroups() {
        return groups;
    }
    public long getTotal() {
        return total;
    }
    public void setFlags(final long i) {
        this.flags = i;
    }
    public ByteList getHandle() {
        return handle;
    }
    public float[] getScaleX() {
        return scaleX;
    }
    public GrowableList<FrameInfo> getQueue() {
        return queue;
    }
    public long getPosition() {
        return position;
    }
    public void setStart(final long top) {
        this.start = top;
    }
    public void setTable(final GrowableList<SegmentInfo> table2) {
        this.table = table2;
    }
    public void setData(final byte[] currentRenderData) {
        this.data = currentRenderData;
    }
    public long getHeight() {
        return height;
    }
    public long getEnd() {
        return end;
    }
    public void setQueue(final GrowableList<FrameInfo> renderRegisters) {
        this.queue = renderRegisters;
    }
}
