/*
 * Pairs a path object with an int length for a custom line cap; both are plain slots set and read
 * through accessors, and they stay zero and null until set.
 */
package app.model;

/**
 * EmfPlusLinePath (custom line cap): the path's size and the path that outlines the cap.
 */
public class OutlinePathData {
    private int length;
    private Object path;

    public OutlinePathData() {
    }

    public final int getLength() {
        return this.length;
    }

    public final void setLength(int value) {
        this.length = value;
    }

    public final Object getPath() {
        return this.path;
    }

    public final void setPath(Object value) {
        this.path = value;
    }
}
