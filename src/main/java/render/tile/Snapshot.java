/*
 * Plain holder for base, limit and cursor positions and a depth. Setters store values as given,
 * with no check that cursor lies between base and limit.
 */
package render.tile;

public class Snapshot {
    private long base, limit, cursor;
    private int depth;

    public long getBase() { return base; }
    public void setDepth(int value) { depth = value; }

    public void setBase(long value) { this.base = value; }

    public long getLimit() { return limit; }
    public void setLimit(long value) { this.limit = value; }

    public long getCursor() { return cursor; }
    public void setCursor(long value) { this.cursor = value; }

    public int getDepth() { return depth; }
}
