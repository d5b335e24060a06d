/*
 * Holds two IntPoint fields, origin and size, alongside five separate ints x, y, width, height and
 * depth. The points go through copy() on set and get, while the ints are plain values.
 */
package app.protocol.records;

import app.imaging.IntPoint;

public class RectBounds extends RecordBase {
    private int depth;
    private int height;
    private IntPoint origin = new IntPoint();
    private IntPoint size = new IntPoint();
    /**
     * These ints are independent of origin and size: setX(5) leaves getOrigin() unchanged, and
     * setSize does not update width or height.
     */
    private int width;
    private int x;
    private int y;

    public final int getHeight() {
        return this.height;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final void setOrigin(IntPoint point) {
        this.origin = point.copy();
    }

    public final void setSize(IntPoint point) {
        this.size = point.copy();
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final int getWidth() {
        return this.width;
    }

    public final IntPoint getOrigin() {
        return this.origin.copy();
    }

    public final IntPoint getSize() {
        return this.size.copy();
    }

    public final void setX(int i) {
        this.x = i;
    }

    public final void setY(int i) {
        this.y = i;
    }

    public final void setWidth(int i) {
        this.width = i;
    }

    public final void setHeight(int i) {
        this.height = i;
    }

    public final void setDepth(int i) {
        this.depth = i;
    }
}
