/*
 * Holds a short code, int length and offset, and short-valued edges, size and three scales, all
 * stored exactly as given. No setter checks ranges or relations, so right may be below left and
 * width need not equal right minus left.
 */
package xmp.model;

public final class ShortRecord extends BaseItem
{
    private short code;
    private int length;
    private int offset;
    
    /**
     * Edges are shorts; an int cast in, such as (short) 40000, becomes -25536.
     */
    private short left;
    private short top;
    private short right;
    private short bottom;
    
    /**
     * Width and height are stored apart from the edges; nothing recomputes them when edges change.
     */
    private short width;
    private short height;
    /**
     * Each scale defaults to 0 until its setter runs; zero is accepted like any other value.
     */
    private short xScale;
    private short yScale;
    private short zScale;

    public final short getCode() { return this.code; }
    public final int getLength() { return this.length; }
    public final int getOffset() { return this.offset; }
    
    public final short getLeft() { return this.left; }
    public final short getTop() { return this.top; }
    public final short getRight() { return this.right; }
    public final short getBottom() { return this.bottom; }
    public final short getWidth() { return this.width; }
    public final short getHeight() { return this.height; }
    public final short getXScale() { return this.xScale; }
    public final short getYScale() { return this.yScale; }
    public final short getZScale() { return this.zScale; }

    public final void setLength(int value) { this.length = value; }
    public final void setOffset(int value) { this.offset = value; }
    public final void setCode(short value) { this.code = value; }
    
    public final void setLeft(short value) { this.left = value; }
    public final void setTop(short value) { this.top = value; }
    public final void setRight(short value) { this.right = value; }
    public final void setBottom(short value) { this.bottom = value; }
    public final void setWidth(short value) { this.width = value; }
    public final void setHeight(short value) { this.height = value; }
    public final void setXScale(short value) { this.xScale = value; }
    public final void setYScale(short value) { this.yScale = value; }
    public final void setZScale(short value) { this.zScale = value; }
}
