/*
 * Describes a locked bitmap region and reads its pixels through the buffer it wraps. The
 * constructor wraps the byte buffer in a PackedId through Handle.ofObject. getPixel resolves that
 * id back to the array and a start offset, then finds a pixel by row stride and bytes per pixel.
 * Several getters return the same field under different names.
 */
package app.pdf.graphics;

import a.a.a.x5.b.a.array.PackedId;
import app.handle.Handle;

/**
 * Describes a locked region of a bitmap: its width and height in pixels, its pixel format, the
 * bytes of one row (stride) and the id of the buffer that holds the rows.
 */
public final class ColorInfo
{
    private int width;
    private int height;
    private int pixelFormat;
    private int stride;
    /**
     * Only copied by copyFrom; no getter returns it.
     */
    private int reserved;
    private PackedId id;

    public ColorInfo(int width, int height, int pixelFormat, int stride, int reserved, byte[] buffer)
    {
        this.width = width;
        this.height = height;
        this.pixelFormat = pixelFormat;
        this.stride = stride;
        this.reserved = reserved;
        this.id = new PackedId(Handle.ofObject(buffer));
    }

    public final int getWidth()
    {
        return this.width;
    }

    public final int getHeight()
    {
        return this.height;
    }

    /** The number of rows, the same as the height. */
    public final int getRowCount()
    {
        return this.height;
    }

    public final int getPixelFormat()
    {
        return this.pixelFormat;
    }

    /** The bytes of one row. */
    public final int getStride()
    {
        return this.stride;
    }

    /** The bytes of one row, the same as the stride. */
    public final int getBitDepth()
    {
        return this.stride;
    }

    /** The id of the buffer that holds the rows. */
    public final PackedId getId()
    {
        return this.id;
    }

    public final void setId(PackedId value)
    {
        this.id = value;
    }

    /** The buffer's id, the same as getId. */
    public final PackedId getData()
    {
        return this.id;
    }

    /** The buffer's id, the same as getId. */
    public final PackedId getDataAddress()
    {
        return this.id;
    }

    /** The buffer's id, the same as getId. */
    public final PackedId getAddress()
    {
        return this.id;
    }

    /** The buffer's id, the same as getId. */
    public final PackedId getBuffer()
    {
        return this.id;
    }

    /**
     * Reads the bytes of the pixel at x, y into pixel, in the order they are stored (for 32 bits
     * per pixel ARGB: blue, green, red, alpha). The bits per pixel are bits 8 to 15 of the format.
     */
    public final void getPixel(int x, int y, int[] pixel)
    {
        byte[] bytes = (byte[]) this.id.getValue().getData();
        // A format whose bits 8 to 15 hold 32 gives 4 bytes per pixel; a format with fewer than 8
        // there gives 0, and nothing is read.
        int bytesPerPixel = ((this.pixelFormat >> 8) & 255) / 8;
        // Row y starts y strides past the buffer's offset and pixel x lies a further x pixels in:
        // stride 400, 4 bytes per pixel, x 3 and y 2 give offset + 812.
        int offset = this.id.getValue().getOffset() + y * this.stride + x * bytesPerPixel;
        // Copies no more bytes than pixel holds, so a shorter array receives only the first bytes;
        // x and y are not range-checked.
        for (int i = 0; i < bytesPerPixel && i < pixel.length; i++)
        {
            pixel[i] = bytes[offset + i] & 255;
        }
    }

    /** Takes every value of other, the buffer id included. */
    public final void copyFrom(ColorInfo other)
    {
        this.width = other.width;
        this.height = other.height;
        this.pixelFormat = other.pixelFormat;
        this.stride = other.stride;
        this.reserved = other.reserved;
        // The id reference is shared, so both infos then refer to the same buffer.
        this.id = other.id;
    }
}
