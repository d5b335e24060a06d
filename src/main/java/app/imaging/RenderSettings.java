/*
 * Mutable set of rendering parameters passed between images, sources and visitors: row stride,
 * bits per pixel, buffer offset, palettes and two colour descriptions. Only setColorSpace checks
 * its argument; every other setter stores the value as given, including null.
 */
package app.imaging;

import codec.marker.Tag;
import app.convert.NullArgumentException;

public class RenderSettings
{
    private int bufferOffset;
    private Tag palette;
    private int rowBytes;
    private int bitsPerPixel;
    private Tag alphaPalette;
    private ColorModel2 colorSpace;
    private PathSegments colorModel;

    public PathSegments getColorModel()
    {
        return this.colorModel;
    }

    public Tag getAlphaPalette()
    {
        return this.alphaPalette;
    }

    public int getBufferOffset()
    {
        return this.bufferOffset;
    }

    public int getBitsPerPixel()
    {
        return this.bitsPerPixel;
    }

    public Tag getPalette()
    {
        return this.palette;
    }

    public int getRowBytes()
    {
        return this.rowBytes;
    }

    public ColorModel2 getColorSpace()
    {
        return this.colorSpace;
    }

    public void setColorModel(PathSegments value)
    {
        this.colorModel = value;
    }

    public void setAlphaPalette(Tag value)
    {
        this.alphaPalette = value;
    }

    public void setBufferOffset(int value)
    {
        this.bufferOffset = value;
    }

    public void setBitsPerPixel(int value)
    {
        this.bitsPerPixel = value;
    }

    public void setPalette(Tag value)
    {
        this.palette = value;
    }

    public void setRowBytes(int value)
    {
        this.rowBytes = value;
    }

    /**
     * Rejecting null keeps getColorSpace non-null once it has been set, which the partial-row
     * stride code relies on when it calls getBitsPerPixel on it.
     */
    public void setColorSpace(ColorModel2 value)
    {
        if (value == null)
        {
            throw new NullArgumentException("value");
        }
        else
        {
            this.colorSpace = value;
        }
    }
}
