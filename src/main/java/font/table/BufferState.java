/*
 * Mutable holder for a byte array, a current offset and a mark, with plain accessors and no
 * checks.
 */
package font.table;

final class BufferState {
    private int offset;
    /**
     * Starts at Integer.MIN_VALUE rather than zero, so an unset mark differs from a mark at offset
     * zero.
     */
    private int mark = Integer.MIN_VALUE;
    private byte[] data;

    public final byte[] getData() {
        return data;
    }

    public final int getMark() {
        return mark;
    }

    public final int getOffset() {
        return offset;
    }

    public final void setMark(int mark) {
        this.mark = mark;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }
}
