/*
 * Holds three plain int values, first, second and third, for a type 111 record; all are 0 until
 * set.
 */
package app.protocol.packets;

/**
 * Record of type 111.
 */
public final class IntTripleRecord extends BaseRecord {
    private int first;
    private int second;
    private int third;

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

    public final int getThird() {
        return this.third;
    }

    public final void setThird(int value) {
        this.third = value;
    }


    /**
     * Tags the record 111, whereas the copying constructor below keeps the source's type, so a
     * record built from another record keeps that record's type.
     */
    public IntTripleRecord() {
        super(111);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public IntTripleRecord(BaseRecord parseSource) {
        super(parseSource);
    }
}
