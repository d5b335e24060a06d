/*
 * Holds one scan's counts, band edges and run coordinates as 16-bit values.
 */
package app.protocol.records;

/**
 * One scan of a region (the WMF Scan object): the top and bottom of a band of rows and the
 * left/right pairs of the runs it covers. count is the number of coordinates in lines (twice the
 * number of runs) and is repeated after them as the closing count.
 */
public class FrameEntry {
    private short count;
    private short top;
    private short bottom;
    /**
     * Holds count values, left and right in turn; two runs, 10 to 20 and 30 to 40, give lines {10,
     * 20, 30, 40}, count 4 and closingCount 4. The setters do not keep count, lines.length and
     * closingCount equal, so the caller must.
     */
    private short[] lines;
    private short closingCount;

    public final short getCount() {
        return this.count;
    }

    public final void setCount(short value) {
        this.count = value;
    }

    public final short getTop() {
        return this.top;
    }

    public final void setTop(short value) {
        this.top = value;
    }

    public final short getBottom() {
        return this.bottom;
    }

    public final void setBottom(short value) {
        this.bottom = value;
    }

    /**
     * The run coordinates, left and right in turn.
     */
    public final short[] getLines() {
        return this.lines;
    }

    public final void setLines(short[] value) {
        this.lines = value;
    }

    public final short getClosingCount() {
        return this.closingCount;
    }

    public final void setClosingCount(short value) {
        this.closingCount = value;
    }
}
