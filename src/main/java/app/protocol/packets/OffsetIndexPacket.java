/*
 * Record built only from a parsed source. It holds two offsets, a length and an index array, each
 * filled by its own setter.
 */
package app.protocol.packets;

public final class OffsetIndexPacket extends SizedRecordBaseC {
    private int offsetA;
    private int offsetB;
    private int length;
    /**
     * Held by reference; getIndices hands back this same array, so callers share it with the
     * packet.
     */
    private int[] indices;

    public OffsetIndexPacket(BaseRecord parseSource) {
        super(parseSource);
    }

    public final int getOffsetB() {
        return this.offsetB;
    }

    public final int getOffsetA() {
        return this.offsetA;
    }

    public final int getLength() {
        return this.length;
    }

    public final int[] getIndices() {
        return this.indices;
    }

    public final void setIndices(int[] iArr) {
        this.indices = iArr;
    }

    public final void setOffsetA(int i) {
        this.offsetA = i;
    }

    public final void setLength(int i) {
        this.length = i;
    }

    public final void setOffsetB(int i) {
        this.offsetB = i;
    }
}
