/*
 * Slider node holding minimum and maximum ints, a BoxWriter handler and a rectangle transform;
 * passes 71 when built fresh. The setters store values as given, so nothing checks that the
 * minimum stays at or below the maximum. The handler is kept by reference and stays null until
 * set; the transform is filled by copying.
 */
package app.protocol.packets;

import app.imaging.IntRect;
import xmp.model.BoxWriter;

public final class SliderNode extends TransformNodeBase {
    private int maxValue;
    private BoxWriter handler;
    private IntRect transform = new IntRect();
    private int minValue;

    public SliderNode() {
        super(71);
    }
    public SliderNode(BaseRecord other) {
        super(other);
    }
    public final int getMaxValue() {
        return this.maxValue;
    }
    public final BoxWriter getHandler() {
        return this.handler;
    }
    public final IntRect getTransform() {
        return this.transform;
    }
    public final int getMinValue() {
        return this.minValue;
    }
    public final void setMaxValue(int v) {
        this.maxValue = v;
    }
    public final void setHandler(BoxWriter h) {
        this.handler = h;
    }
    public final void copyTransformTo(IntRect t) {
        t.copyTo(this.transform);
    }
    public final void setMinValue(int v) {
        this.minValue = v;
    }
}
