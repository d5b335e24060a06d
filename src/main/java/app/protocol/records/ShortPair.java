/*
 * Adds two separate shorts, high and low, to the inherited data rectangle; they are never combined
 * into one value here.
 */
package app.protocol.records;

public class ShortPair extends DataBlockBase {
    private short high;
    private short low;

    public final short getLow() {
        return this.low;
    }

    public final short getHigh() {
        return this.high;
    }

    public final void setLow(short s) {
        this.low = s;
    }

    public final void setHigh(short s) {
        this.high = s;
    }
}
