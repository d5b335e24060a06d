/*
 * Node holding a rectangle transform plus first and second text points, all created with the node
 * and never replaced. Each copy method writes its argument's values into the matching held object,
 * so a reference taken earlier from a getter reflects later copies. Passes 47 when built fresh.
 */
package app.protocol.packets;

import app.imaging.IntPoint;
import app.imaging.IntRect;

public final class GroupNode extends TransformNodeBase {
    private IntRect transform = new IntRect();
    private IntPoint firstText = new IntPoint();
    private IntPoint secondText = new IntPoint();

    public GroupNode() {
        super(47);
    }
    public GroupNode(BaseRecord other) {
        super(other);
    }
    public final IntRect getTransform() {
        return this.transform;
    }
    public final IntPoint getFirstText() {
        return this.firstText;
    }
    public final IntPoint getSecondText() {
        return this.secondText;
    }
    public final void copyFirstTextTo(IntPoint t) {
        t.copyTo(this.firstText);
    }
    public final void copySecondTextTo(IntPoint t) {
        t.copyTo(this.secondText);
    }
    public final void copyTransformTo(IntRect t) {
        t.copyTo(this.transform);
    }
}
