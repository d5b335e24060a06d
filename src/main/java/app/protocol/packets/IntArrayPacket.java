/*
 * Node holding an int array and a separate count. The two are set independently, so nothing ties
 * the count to the array length.
 */
package app.protocol.packets;

public final class IntArrayPacket extends BaseNode {
    private int[] values;
    private int count;

    public IntArrayPacket() {
        super(14);
    }

    public IntArrayPacket(BaseRecord parseSource) {
        super(parseSource);
    }

    public final int[] getValues() {
        return this.values;
    }

    /**
     * Keeps the caller's array itself rather than a copy.
     */
    public final void setValues(int[] arr) {
        this.values = arr;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int i) {
        this.count = i;
    }
}
