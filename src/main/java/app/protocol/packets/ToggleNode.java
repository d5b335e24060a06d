/*
 * Toggle node holding four ints, a BoxWriter handler and a rectangle transform; passes 72 when
 * built fresh. The four ints start at 0 and their setters store them as given. The handler is kept
 * by reference and stays null until set. The transform is filled by copying from the argument of
 * copyTransformTo, so getTransform always returns the same object.
 */
package app.protocol.packets;

import app.imaging.IntRect;
import xmp.model.BoxWriter;

public final class ToggleNode extends TransformNodeBase {
    private int first;
    private int second;
    private int third;
    private int fourth;
    private BoxWriter handler;
    private IntRect transform = new IntRect();

    public ToggleNode() {
        super(72);
    }
    public ToggleNode(BaseRecord other) {
        super(other);
    }
    public final int getFirst() {
        return this.first;
    }
    public final int getSecond() {
        return this.second;
    }
    public final int getThird() {
        return this.third;
    }
    public final int getFourth() {
        return this.fourth;
    }
    public final BoxWriter getHandler() {
        return this.handler;
    }
    public final IntRect getTransform() {
        return this.transform;
    }
    public final void setFirst(int v) {
        this.first = v;
    }
    public final void setSecond(int v) {
        this.second = v;
    }
    public final void setThird(int v) {
        this.third = v;
    }
    public final void setFourth(int v) {
        this.fourth = v;
    }
    public final void setHandler(BoxWriter h) {
        this.handler = h;
    }
    public final void copyTransformTo(IntRect t) {
        t.copyTo(this.transform);
    }
}
