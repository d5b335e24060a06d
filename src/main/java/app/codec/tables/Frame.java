/*
 * Public-field holder of a frame's bounds, sample format, tile grid and TileInfo array. No method
 * computes or checks these values, so callers must keep them consistent with each other.
 */
package app.codec.tables;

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

    public int originX = 0;
    public int originY = 0;
    public int tileWidth = 0;
    public int tileHeight = 0;
    public int tileOriginX = 0;
    public int tileOriginY = 0;
    public int tilesX = 0;
    public int tilesY = 0;
    public Frame() {
    }
}
