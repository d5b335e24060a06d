/*
 * Record holding a rectangle transform and int x and y, built only from an existing record.
 * copyTransformTo fills the held rectangle from its argument; x and y start at 0.
 */
package app.protocol.packets;

import app.imaging.IntRect;

public final class PanelNode extends SizedRecordBaseB {
    private IntRect transform = new IntRect();
    private int x;
    private int y;

    public PanelNode(BaseRecord other) {
        super(other);
    }
    public final int getX() {
        return this.x;
    }
    public final int getY() {
        return this.y;
    }
    public final void copyTransformTo(IntRect t) {
        t.copyTo(this.transform);
    }
    public final void setX(int v) {
        this.x = v;
    }
    public final void setY(int v) {
        this.y = v;
    }
}
