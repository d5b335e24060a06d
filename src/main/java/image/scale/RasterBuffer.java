/*
 * Keeps the layout every raster shares: the byte array, sizes, row spacing, leading border and
 * channel offsets. Subclasses set these through the constructor and their own sizing methods.
 * getRowOffset turns a row into the byte index that every pixel reader and writer uses. readPixels
 * walks an area through the subclass's getArgb and flips rows so callers can address the image
 * from the top. Most getters are aliases over a few fields.
 */
package image.scale;

/**
 * Base of the page rasters: a byte array of rows x columns pixels, bytesPerPixel bytes each, rows
 * rowSize pixels apart after border leading bytes. As in the DjVu format, row 0 is the bottom
 * row of the image. Colour rasters hold blue, green, red at offsets 0, 1, 2; bitmaps hold one
 * grey level per pixel.
 */
public abstract class RasterBuffer {
    /**
     * Starts empty so the getters work before any sizing call.
     */
    protected byte[] data = new byte[0];
    protected int rows;
    protected int columns;
    protected int bytesPerPixel;
    /** Pixels from the start of one row to the start of the next. */
    protected int rowSize;
    /** Leading bytes before row 0 (bitmaps keep a zero margin round their rows). */
    protected int border;
    protected int blueOffset;
    protected int greenOffset;
    protected int redOffset;

    protected RasterBuffer(int bytesPerPixel, int blueOffset, int greenOffset, int redOffset) {
        this.bytesPerPixel = bytesPerPixel;
        this.blueOffset = blueOffset;
        this.greenOffset = greenOffset;
        this.redOffset = redOffset;
    }

    /**
     * Returns the live array, not a copy, so writing to it changes the raster.
     */
    public byte[] getData() {
        return this.data;
    }

    public byte[] getPixels() {
        return getData();
    }

    public byte[] getBytes() {
        return getData();
    }

    /** Columns. */
    public int getWidth() {
        return this.columns;
    }

    /** Rows. */
    public int getHeight() {
        return this.rows;
    }

    public int getBytesPerPixel() {
        return this.bytesPerPixel;
    }

    public int getPixelStride() {
        return getBytesPerPixel();
    }

    /** Pixels from one row to the next. */
    public int getStride() {
        return this.rowSize;
    }

    /** Byte index of the first pixel of row. */
    public int getRowOffset(int row) {
        // rowSize is in pixels and border in bytes. A bitmap with 5 columns and border 2 has
        // rowSize 7, so row 3 starts at 3 * 7 * 1 + 2 = 23. A colour raster with 4 columns and no
        // border puts row 2 at 2 * 4 * 3 = 24.
        return (row * this.rowSize) * this.bytesPerPixel + this.border;
    }

    public int getBlueOffset() {
        return this.blueOffset;
    }

    public int getGreenOffset() {
        return this.greenOffset;
    }

    public int getRedOffset() {
        return this.redOffset;
    }

    public int getFirstChannelOffset() {
        return getBlueOffset();
    }

    public int getSecondChannelOffset() {
        return getGreenOffset();
    }

    public int getThirdChannelOffset() {
        return getRedOffset();
    }

    public int getChannelOffset0() {
        return getFirstChannelOffset();
    }

    public int getChannelOffset1() {
        return getSecondChannelOffset();
    }

    public int getChannelOffset2() {
        return getThirdChannelOffset();
    }

    /** The pixel at (row, column) as 0xAARRGGBB. */
    protected abstract int getArgb(int row, int column);

    /**
     * Writes the h x w area at (x, y) as 0xAARRGGBB into pixels, rows scansize apart from offset.
     * y counts from the top of the image, so it reads row rows - 1 - y; pixels outside the raster
     * are white.
     */
    public void readPixels(int x, int y, int w, int h, int[] pixels, int offset, int scansize) {
        for (int j = 0; j < h; j++) {
            // Flips to the bottom-up row order: with 10 rows, y + j = 0 reads row 9.
            int row = this.rows - 1 - (y + j);
            int out = offset + j * scansize;
            for (int i = 0; i < w; i++) {
                int column = x + i;
                // Positions outside the raster give opaque white, so an area may overhang it;
                // pixels must have room up to offset + (h - 1) * scansize + w.
                pixels[out + i] = row >= 0 && row < this.rows && column >= 0 && column < this.columns
                        ? getArgb(row, column) : 0xFFFFFFFF;
            }
        }
    }
}
