package app.codec.tables;

/**
 * Mutable holder; every number starts at zero and tiles stays null.
 */
final class Frame {
    public int top = 0;
    public int left = 0;
    public int bottom = 0;
    public int right = 0;
    public int width = 0;
    public int height = 0;
    public int bitDepth = 0;
    public int componentCount = 0;
    public int precision = 0;
    public int flags = 0;
    public int offset = 0;
    public TileInfo[] tiles;

    public Frame() {
    }
}
