package a.a.a.x5.b.a.codec;

/**
 * Mutable cursor state for one decode: position, limits, paired start/end bounds, the current
 * frame, the data buffer and four flags.
 */
final class DecoderState {

    private long position;
    private RenderState frame;
    private byte[] data;
    private long limit;
    private long startA;
    private long startB;
    private long size;
    private long endA;
    private long endB;
    /**
     * Starts at 0 on construction. reset always puts it at -1, so a fresh state can be told apart
     * from a reset one.
     */
    private int state;
    private long offset;
    private boolean flagA;
    private boolean flagB;
    private boolean flagC;
    /**
     * flagD is the only flag that starts true; the others start false.
     */
    private boolean flagD = true;
    private long timestamp;

    public final long getStartA() {
        return startA;
    }

    public final void setEndA(final long value) {
        this.endA = value;
    }

    public final long getStartB() {
        return startB;
    }

    public final void setEndB(final long value) {
        this.endB = value;
    }

    public final long getEndA() {
        return endA;
    }

    public final long getEndB() {
        return endB;
    }

    public final long getPosition() {
        return position;
    }

    // The argument is ignored; the state always goes back to -1.
    public final void reset(final int value) {
        this.state = -1;
    }

    public final void setPosition(final long value) {
        this.position = value;
    }

    public final void setFrame(final RenderState value) {
        this.frame = value;
    }

    public final void markFlagA(final boolean value) {
        this.flagA = true;
    }

    public final void setData(final byte[] value) {
        this.data = value;
    }

    public final void setOffset(final long value) {
        this.offset = value;
    }

    public final void setTimestamp(final long value) {
        this.timestamp = value;
    }

    public final int getState() {
        return state;
    }

    public final void setSize(final long value) {
        this.size = value;
    }

    public final long getOffset() {
        return offset;
    }

    public final boolean isFlagA() {
        return flagA;
    }

    public final boolean isFlagB() {
        return flagB;
    }

    public final boolean isFlagC() {
        return flagC;
    }

    public final boolean isFlagD() {
        return flagD;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setLimit(final long value) {
        this.limit = value;
    }

    public final void setFlagB(final boolean value) {
        this.flagB = value;
    }

    public final long getSize() {
        return size;
    }

    public final void setStartA(final long value) {
        this.startA = value;
    }

    public final void markFlagC(final boolean value) {
        this.flagC = true;
    }

    /**
     * Returns the stored buffer itself, not a copy.
     */
    public final byte[] getData() {
        return data;
    }

    /**
     * May be null; DecodeContext.getStringTable checks for that before reading names.
     */
    public final RenderState getFrame() {
        return frame;
    }

    public final long getLimit() {
        return limit;
    }

    public final void setStartB(final long value) {
        this.startB = value;
    }

    public final void setFlagD(final boolean value) {
        this.flagD = value;
    }
}
