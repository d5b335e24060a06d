package a.a.a.x5.b.a.state;

public class Extent {
    private int width;
    private int height;
    private int offset;

    public int getWidth() {
        // Width and height are kept as 16-bit values and read back unsigned, so setWidth(-1) reads
        // back as 65535.
        return width & 0xFFFF;
    }

    public void setWidth(int width) {
        // The comparison uses the unsigned value, so setWidth(65535) after setWidth(-1) changes
        // nothing.
        if (getWidth() != width)
            this.width = (short)width;
    }

    public int getHeight() {
        return height & 0xFFFF;
    }

    public void setHeight(int height) {
        if (getHeight() != height)
            this.height = (short)height;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        if (this.offset != offset)
            this.offset = offset;
    }

    // A tile's place: the left edge is kept as the height and the bottom row as the width (the
    // decoder writes them so), the symbol it shows as the offset.
    public int getX() {
        return getHeight();
    }

    public void setX(int x) {
        setHeight(x);
    }

    public int getY() {
        return getWidth();
    }

    public void setY(int y) {
        setWidth(y);
    }

    public int getSymbolIndex() {
        return offset;
    }

    public int getFrameIndex() {
        return offset;
    }
}
