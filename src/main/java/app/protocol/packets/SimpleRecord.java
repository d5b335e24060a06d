/*
 * Holds two plain int values, first and second, for a type 105 record.
 */
package app.protocol.packets;

/**
 * Record of type 105.
 */
public final class SimpleRecord extends BaseRecord {
    private int first;
    private int second;

    public final int getFirst() {
        return this.first;
    }

    public final void setFirst(int value) {
        this.first = value;
    }

    public final int getSecond() {
        return this.second;
    }

    public final void setSecond(int value) {
        this.second = value;
    }


    /**
     * Both values start at 0; the copying constructor instead takes type and size from the given
     * record.
     */
    public SimpleRecord() {
        super(105);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public SimpleRecord(BaseRecord parseSource) {
        super(parseSource);
    }
}
