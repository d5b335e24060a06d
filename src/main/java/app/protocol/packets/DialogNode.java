/*
 * Node holding a rectangle transform and two points for title and body text, each created empty
 * along with the node. Each copy method copies its argument's values into the held object instead
 * of keeping the argument, so references taken earlier from the getters see the new values. Passes
 * 46 when built fresh.
 */
package app.protocol.packets;

import app.imaging.IntPoint;
import app.imaging.IntRect;

public final class DialogNode extends TransformNodeBase {
    private IntRect transform = new IntRect();
    private IntPoint titleText = new IntPoint();
    private IntPoint bodyText = new IntPoint();

    public DialogNode() {
        super(46);
    }
    public DialogNode(BaseRecord other) {
        super(other);
    }
    public final IntRect getTransform() {
        return this.transform;
    }
    public final IntPoint getTitleText() {
        return this.titleText;
    }
    public final IntPoint getBodyText() {
        return this.bodyText;
    }
    public final void copyTitleTo(IntPoint t) {
        t.copyTo(this.titleText);
    }
    public final void copyBodyTo(IntPoint t) {
        t.copyTo(this.bodyText);
    }
    public final void copyTransformTo(IntRect t) {
        t.copyTo(this.transform);
    }
}
