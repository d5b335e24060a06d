/*
 * Mutable state of the marker reader and tile decoder, reachable through two sets of accessor
 * names. Most of the second set are aliases of the first. getBuffer and getData, getBufferSize and
 * getSize, getBufferOffset and getOffset, getLastTilePosition and getLimit, getDefaultTile and
 * getFrame, and the tile start and end setters all read or write the same fields. A value written
 * through one name is seen through the other, so a change to either set affects both.
 */
package a.a.a.x5.b.a.codec;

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
     * FrameUtils reads this as an unsigned 32-bit value and compares it with 16 to decide where
     * the current frame comes from.
     */
    private int state;
    private long offset;
    private boolean flagA;
    private boolean flagB;
    private boolean flagC;
    /**
     * This is the only flag that starts true; flagA, flagB and flagC start false.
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
        // After reset, the unsigned view that FrameUtils uses is 4294967295, not 16, so the frame
        // then comes from getFrame instead of the segment table.
        this.state = -1;
    }

    public final void setPosition(final long value) {
        this.position = value;
    }

    public final void setFrame(final RenderState value) {
        this.frame = value;
    }

    /**
     * Sets flagA to true whatever the argument is, and no method in this class sets it back to
     * false.
     */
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

    /**
     * As with markFlagA, the argument is ignored, and flagC can only ever become true.
     */
    public final void markFlagC(final boolean value) {
        this.flagC = true;
    }

    public final byte[] getData() {
        return data;
    }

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

    // The names the marker reader uses for these values.
    private long remainingLength;
    /**
     * remainingLength, tileNumber, canDecode, skipData and areaSpecified have their own storage,
     * unlike the aliased accessors below, and they start at zero or false.
     */
    private int tileNumber;
    private boolean canDecode;
    private boolean skipData;
    private boolean areaSpecified;

    /**
     * Narrows the value to int, so only the low 32 bits are kept: setState(16L) stores 16, and
     * 0x100000010L also stores 16.
     */
    public final void setState(final long value) {
        this.state = (int) value;
    }

    /**
     * getDefaultTile and setDefaultTile share the frame field, so FrameUtils works on the default
     * tile whenever the state is not 16.
     */
    public final RenderState getDefaultTile() {
        return frame;
    }

    public final void setDefaultTile(final RenderState value) {
        this.frame = value;
    }

    public final byte[] getBuffer() {
        return data;
    }

    public final void setBuffer(final byte[] value) {
        this.data = value;
    }

    public final long getBufferSize() {
        return size;
    }

    public final void setBufferSize(final long value) {
        this.size = value;
    }

    public final long getBufferOffset() {
        return offset;
    }

    public final void setBufferOffset(final long value) {
        this.offset = value;
    }

    /**
     * The tile setters write startA, startB, endA and endB, which can be read back only through
     * getStartA, getStartB, getEndA and getEndB.
     */
    public final void setStartTileX(final long value) {
        this.startA = value;
    }

    public final void setStartTileY(final long value) {
        this.startB = value;
    }

    public final void setEndTileX(final long value) {
        this.endA = value;
    }

    public final void setEndTileY(final long value) {
        this.endB = value;
    }

    public final long getLastTilePosition() {
        return limit;
    }

    public final void setLastTilePosition(final long value) {
        this.limit = value;
    }

    public final long getRemainingLength() {
        return remainingLength;
    }

    public final void setRemainingLength(final long value) {
        this.remainingLength = value;
    }

    public final int getTileNumber() {
        return tileNumber;
    }

    public final void setTileNumber(final int value) {
        this.tileNumber = value;
    }

    public final boolean isCanDecode() {
        return canDecode;
    }

    public final void setCanDecode(final boolean value) {
        this.canDecode = value;
    }

    public final boolean isSkipData() {
        return skipData;
    }

    public final void setSkipData(final boolean value) {
        this.skipData = value;
    }

    public final boolean isAreaSpecified() {
        return areaSpecified;
    }

    public final void setAreaSpecified(final boolean value) {
        this.areaSpecified = value;
    }

    /** True once the current tile's last part has been read and it can be decoded (the marker loop's name for canDecode). */
    public final boolean isFinished() {
        return canDecode;
    }
}
