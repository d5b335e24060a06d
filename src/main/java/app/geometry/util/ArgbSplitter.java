package app.geometry.util;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.NullArgumentException;
import app.grid.ByteGrid;
import xmp.error.XmpRuntimeException;

/**
 * Allows splitting of 32 bits packed image data into grids of bytes.
 */
final class ArgbSplitter
{
    private final ByteGrid[] channels = new ByteGrid[4];
    private int height;
    private int width;
    private int channelCount;

    /**
     * Constructor.
     * 
     * @param image Packed 32 bit image data where Alpha, Red, Green and Blue channels are packed to 4 bytes, correspondingly starting from high bytes.
     * @param width Width of the source image.
     */
    public ArgbSplitter(int[] image, int width)
    {
        if (image == null) // image data is empty
        {
            throw new NullArgumentException("packedImage");
        }

        // The data must be non-empty and split into whole rows; for example, 12 values with width
        // 4 give 3 rows.
        if (width == 0 || image.length == 0 || image.length % width != 0) // image data or its width is not valid
            throw new XmpRuntimeException(StringUtils2.formatMessage("Either packedImage or width parameter is invalid"));

        // initialize required fields
        int height = image.length / width;
        this.width = width;
        this.height = height;
        // There are always four channels: alpha, red, green and blue.
        this.channelCount = 4;

        // split image data into bytes
        for (int k = 0; k < this.channelCount; k++)
            this.channels[k] = new ByteGrid(width, height);

        int pos = 0;
        // The data is read row by row, so position i * width + j maps to column j of row i.
        for (int i = 0; i < this.height; i++)
        {
            for (int j = 0; j < width; j++)
            {
                int data = image[pos++];
                // Each byte cast keeps the low 8 bits of the shifted value, so 0x80FF0010 splits
                // into alpha 0x80, red 0xFF, green 0x00 and blue 0x10.
                this.channels[0].set(j, i, (byte)(data >>> 24));
                this.channels[1].set(j, i, (byte)(data >> 16));
                this.channels[2].set(j, i, (byte)(data >> 8));
                this.channels[3].set(j, i, (byte)data);
            }
        }
    }

    /**
     * Returns corresponding channels of the image data.
     */
    public final ByteGrid alpha()
    {
        return this.channels[0];
    }

    public final ByteGrid red()
    {
        return this.channels[1];
    }

    public final ByteGrid green()
    {
        return this.channels[2];
    }

    public final ByteGrid blue()
    {
        return this.channels[3];
    }

    /**
     * Returns the width of the image data.
     */
    public final int getWidth()
    {
        return this.width;
    }

    /**
     * Returns the height of the image data.
     */
    public final int getHeight()
    {
        return this.height;
    }

    /**
     * Returns the number of splitted channels.
     */
    public final int getChannelCount()
    {
        return this.channelCount;
    }
}
