/*
 * Node holding a rectangle transform plus top and bottom text points, all created with the node
 * and never replaced. The copy methods write their argument's values into these held objects
 * rather than keeping the argument, so references obtained from the getters stay current. Passes
 * 45 when built fresh.
 */
package app.protocol.packets;

import app.imaging.IntPoint;
import app.imaging.IntRect;

public final class FrameNode extends TransformNodeBase {
    private IntRect transform = new IntRect();
    private IntPoint topText = new IntPoint();
    private IntPoint bottomText = new IntPoint();

    public FrameNode() {
        super(45);
    }
    public FrameNode(BaseRecord other) {
        super(other);
    }
    public final IntRect getTransform() {
        return this.transform;
    }
    public final IntPoint getTopText() {
        return this.topText;
    }
    public final IntPoint getBottomText() {
        return this.bottomText;
    }
    public final void copyTopTextTo(IntPoint t) {
        t.copyTo(this.topText);
    }
    public final void copyBottomTextTo(IntPoint t) {
        t.copyTo(this.bottomText);
    }
    public final void copyTransformTo(IntRect t) {
        t.copyTo(this.transform);
    }
}
