package font.table;

/**
 * Holds a byte array, a readiness flag and an entry size, all set and read through plain
 * accessors. The entry size starts at 4 until setEntrySize changes it.
 */
final class DataBlock {
    private byte[] data;
    private boolean ready;
    private int entrySize;

    public final byte[] getData() {
        return this.data;
    }

    public final int getEntrySize() {
        return this.entrySize;
    }

    public final boolean getReady() {
        return this.ready;
    }

    public DataBlock() {
        super();
        this.entrySize = 4;
    }

    public final void setEntrySize(final int value) {
        this.entrySize = value;
    }

    public final void setData(final byte[] value) {
        this.data = value;
    }

    public final void setReady(final boolean value) {
        this.ready = value;
    }
}
