/*
 * Holds one segment's layout: row, column, layer and bucket counts, a duration, an array of
 * RankException records, and the tile's reference-grid corners and component count. Each instance
 * also requests 100 doubles from an allocator at construction. Setters store values as given;
 * nothing checks that x1 is past x0 or y1 past y0.
 */
package a.a.a.x5.b.a.codec;

import a.a.a.x5.b.a.alloc.AllocatorFactory;

public class SegmentState {
    public int getBucketCount() {
        return bucketCount;
    }

    public void setBucketCount(int bucketCount) {
        this.bucketCount = bucketCount;
    }

    private int bucketCount;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSegments(RankException[] segments) {
        this.segments = segments;
    }

    public RankException[] getSegments() {
        return segments;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getCols() {
        return cols;
    }

    public void setCols(int cols) {
        this.cols = cols;
    }

    public int getLayers() {
        return layers;
    }

    public void setLayers(int layers) {
        this.layers = layers;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Obtained from the allocator that AllocatorFactory.forType(1) returns and cast to double[]; a
     * result of another type would make construction fail with ClassCastException.
     */
    private double[] weights = (double[]) AllocatorFactory.forType(1).allocate(double.class, 100L);

    private int rows;
    private int cols;
    private int layers;
    private long duration;
    /**
     * Null until setSegments runs, then kept by reference.
     */
    private RankException[] segments;

    // The tile's area on the reference grid and its number of components.
    private int x0;
    private int y0;
    private int x1;
    private int y1;
    private int componentCount;

    public int getX0() { return x0; }
    public void setX0(int value) { x0 = value; }
    public int getY0() { return y0; }
    public void setY0(int value) { y0 = value; }
    public int getX1() { return x1; }
    public void setX1(int value) { x1 = value; }
    public int getY1() { return y1; }
    public void setY1(int value) { y1 = value; }
    public int getComponentCount() { return componentCount; }
    public void setComponentCount(int value) { componentCount = value; }
}
