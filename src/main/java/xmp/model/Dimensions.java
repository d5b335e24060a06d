/*
 * FileHeader with added width and height ints, stored unchecked, inheriting every header field and
 * check.
 */
package xmp.model;

public final class Dimensions extends FileHeader
{
    private int width;
    private int height;

    public final int getWidth() { return width; }
    public final int getHeight() { return height; }

    public final void setWidth(int value) { this.width = value; }
    public final void setHeight(int value) { this.height = value; }
}
