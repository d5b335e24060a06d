/*
 * Mutable description of a shape: an int type, a width and height, and a list of Marker segments.
 */
package app.graphics.model;

import a.a.a.x5.collections.GrowableList;

public final class Shape2 {
    private int type;
    private double width;

    public final double getWidth() {
        return width;
    }

    /**
     * The segment list is created with the object and has no setter, so callers add to the
     * instance returned by getSegments instead of replacing it.
     */
    private GrowableList<Marker> segments = new GrowableList<Marker>();

    public final GrowableList<Marker> getSegments() {
        return segments;
    }

    private double height;

    public final double getHeight() {
        return height;
    }

    public final void setHeight(double value) {
        height = value;
    }

    public final void setWidth(double value) {
        width = value;
    }

    public final void setType(int value) {
        type = value;
    }

    public final int getType() {
        return type;
    }
}
