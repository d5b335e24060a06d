/*
 * Plain mutable holder for the five values every header carries: size, width, height, depth and
 * count. No setter checks its argument, and subclasses fill these from bytes or defaults through
 * the setters.
 */
package app.image.header;

public abstract class Header {
    private int count;
    private long size;
    private int width;
    private int height;
    private int depth;

    public final int getCount() {
        return count;
    }

    public final long getSize() {
        return size;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getDepth() {
        return depth;
    }

    public final void setWidth(int i) {
        this.width = i;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setSize(long size) {
        this.size = size;
    }
}
