/*
 * Mutable holder for a tile's origin, edges, offsets, size, depth, channel count, flags and code
 * parameters. It is read and written through plain accessors, with no validation and no derived
 * values.
 */
package render.tile;

public class Header {
    private int[] tableA = new int[4];
    private short flags;
    /**
     * Stored as longs; nothing here checks their ranges or relates them to each other.
     */
    private long startX, startY, bitCount, codeLength, stride;
    /**
     * The edges and the width and height are set independently, so they can disagree.
     */
    private long left, top, right, bottom, xOffset, yOffset, width, height, depthBits;
    private int channels;
    /**
     * Starts as a three-entry array until setTableB replaces it.
     */
    private int[] tableB = new int[3];

    public void setStride(long value) { stride = value; }

    public long getBottom() { return bottom; }

    public void setXOffset(long value) { xOffset = value; }

    public void setWidth(long value) { width = value; }

    public short getFlags() { return flags; }

    public void setChannels(int value) { channels = value; }

    public void setLeft(long value) { left = value; }

    public void setFlags(short value) { flags = value; }

    public long getXOffset() { return xOffset; }

    public void setHeight(long value) { height = value; }

    public long getYOffset() { return yOffset; }

    public void setDepthBits(long value) { depthBits = value; }

    public long getWidth() { return width; }

    public long getHeight() { return height; }

    public void setStartX(long value) { startX = value; }

    public long getDepthBits() { return depthBits; }

    public void setStartY(long value) { startY = value; }

    public long getStartX() { return startX; }

    public void setBitCount(long value) { bitCount = value; }

    public long getStartY() { return startY; }

    public long getBitCount() { return bitCount; }

    public void setCodeLength(long value) { codeLength = value; }

    public long getCodeLength() { return codeLength; }

    public void setTop(long value) { top = value; }

    /**
     * Keeps the caller's array itself, so later changes to that array show through here.
     */
    public void setTableB(int[] value) { tableB = value; }

    public int getChannels() { return channels; }

    public void setRight(long value) { right = value; }

    public void setBottom(long value) { bottom = value; }

    public long getTop() { return top; }

    public long getRight() { return right; }
}
