package app.protocol.packets;

/**
 * Passes 18 when built fresh. The color starts at 0.
 */
public final class ColorNode extends BaseWidgetNode {
    private int color;

    public ColorNode() {
        super(18);
    }
    /**
     * The color is not taken from other. It stays 0 until set.
     */
    public ColorNode(BaseRecord other) {
        super(other);
    }
    public final int getColor() {
        return this.color;
    }
    public final void setColor(int v) {
        this.color = v;
    }
}
