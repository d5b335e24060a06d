/*
 * An immutable value: all five fields are final and set only in the constructor.
 */
package app.lib.core.imaging.render.engine.cms;

/**
 * One colour as CMYK channel bytes (0..255 each) with its alpha, as ColorConverter.convert gives
 * it.
 */
public final class ColorChannels {
    /**
     * Bytes are signed in Java, so values above 127 read back negative; mask with 0xFF to get
     * 0..255. For example, 255 is stored as -1.
     */
    private final byte alpha;
    private final byte cyan;
    private final byte magenta;
    private final byte yellow;
    private final byte black;

    public ColorChannels(byte alpha, byte cyan, byte magenta, byte yellow, byte black) {
        this.alpha = alpha;
        this.cyan = cyan;
        this.magenta = magenta;
        this.yellow = yellow;
        this.black = black;
    }

    public byte getAlpha() {
        return alpha;
    }

    public byte getCyan() {
        return cyan;
    }

    public byte getMagenta() {
        return magenta;
    }

    public byte getYellow() {
        return yellow;
    }

    public byte getBlack() {
        return black;
    }
}
