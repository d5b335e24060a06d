/*
 * Abstract pixel image exposing bit depth, size, alpha and raw bytes; getBounds derives an
 * origin-anchored rectangle from getWidth and getHeight.
 */
package decode.image.pixels;

import app.imaging.IntRect;

public abstract class ImageSource
{
    public abstract byte getBitDepth();
    public abstract int getHeight();
    public abstract int getWidth();
    public abstract byte[] getData();

    public abstract void setRows(int rows);
    public abstract void setStride(int s);

    public abstract boolean hasAlpha();

    public abstract void setData(byte[] value);

    public IntRect getBounds()
    {
        return new IntRect(0, 0, getWidth(), getHeight());
    }
}
