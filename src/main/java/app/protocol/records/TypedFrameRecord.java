/*
 * Adds an int kind, an int size and a ResponseFrame to the length inherited from LengthHolder, so
 * size and length are separate fields. The frame starts null and is held by reference.
 */
package app.protocol.records;

public class TypedFrameRecord extends LengthHolder {
    private ResponseFrame frame;
    private int kind;
    private int size;

    public final int getKind() {
        return this.kind;
    }

    public final ResponseFrame getFrame() {
        return this.frame;
    }

    public final int getSize() {
        return this.size;
    }

    public final void setFrame(ResponseFrame responseFrame) {
        this.frame = responseFrame;
    }

    public final void setSize(int i) {
        this.size = i;
    }

    public final void setKind(int i) {
        this.kind = i;
    }
}
