/*
 * Holds a start cap's data size and cap object. The cap is an untyped Object that callers must
 * cast, and the size is never checked.
 */
package app.model;

/**
 * EmfPlusCustomStartCapData: the size of the custom line cap data and the cap.
 */
public class CustomStartCap {
    private int size;
    private Object cap;

    public CustomStartCap() {
    }

    public final int getSize() {
        return this.size;
    }

    public final void setSize(int value) {
        this.size = value;
    }

    public final Object getCap() {
        return this.cap;
    }

    public final void setCap(Object value) {
        this.cap = value;
    }
}
