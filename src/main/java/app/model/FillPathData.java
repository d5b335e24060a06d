/*
 * Holds a fill path and its length. The path is kept as Object, and the length is never checked
 * against it.
 */
package app.model;

/**
 * EmfPlusFillPath (custom line cap): the path's size and the path that fills the cap.
 */
public class FillPathData {
    private int length;
    private Object path;

    public FillPathData() {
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
