package app.protocol.packets;

/**
 * Passes 18 when built fresh. The background mode starts at 0.
 */
public final class ColorNode extends BaseWidgetNode {
    private int backgroundMode;

    public ColorNode() {
        super(18);
    }
    /**
     * The background mode is not taken from other. It stays 0 until set.
     */
    public ColorNode(BaseRecord other) {
        super(other);
    }
    public final int getBackgroundMode() {
        return this.backgroundMode;
    }
    public final void setBackgroundMode(int backgroundMode) {
        this.backgroundMode = backgroundMode;
    }
}
