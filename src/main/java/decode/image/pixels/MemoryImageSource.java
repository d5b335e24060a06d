/*
 * Keeps a mask's byte array, width and height in plain fields, and reports a bit depth of 1 with
 * no alpha. The width doubles as the stride and the height as the row count, so setStride and
 * setRows change what getWidth and getHeight return.
 */
package decode.image.pixels;

/**
 * A one-bit-per-pixel mask held in memory. Rows are packed without padding, so the stride is the
 * width in pixels and the row count is the height.
 */
public class MemoryImageSource extends ImageSource
{
    /**
     * This array is null until setData is called, and GlyphRenderer treats null or empty data as
     * no mask.
     */
    private byte[] data;
    private int stride;
    private int rows;

    public MemoryImageSource()
    {
    }

    /**
     * A mask of the given size that holds no pixels until setData is called.
     */
    protected MemoryImageSource(int width, int height)
    {
        // The width is stored as the stride and the height as the row count, and the data stays
        // null.
        this.stride = width;
        this.rows = height;
    }

    @Override
    public byte getBitDepth()
    {
        return 1;
    }

    @Override
    public int getHeight()
    {
        return rows;
    }

    @Override
    public int getWidth()
    {
        return stride;
    }

    @Override
    public byte[] getData()
    {
        return data;
    }

    @Override
    public void setRows(int rows)
    {
        this.rows = rows;
    }

    @Override
    public void setStride(int s)
    {
        this.stride = s;
    }

    @Override
    public boolean hasAlpha()
    {
        return false;
    }

    /**
     * The array is kept by reference.
     */
    @Override
    public void setData(byte[] value)
    {
        this.data = value;
    }
}
