/*
 * Gives byte positions within a raster's rows, and converts a row of signed Y, Cb, Cr pixels to
 * RGB in place while moving a caller's position cursor along.
 */
package image.scale;

/**
 * Row and pixel positions in a raster, and the wavelet image's colour transform on a row.
 */
public final class RowIndex {

    private RowIndex() {
    }

    /** Byte index of pixel x of row y. */
    public static int rowOffset(RasterBuffer image, int y, int x) {
        // Adds whole pixels to the row start: column 2 of row 1 in a 4-column colour raster is 12
        // + 6 = 18.
        return image.getRowOffset(y) + x * image.getBytesPerPixel();
    }

    public static int pixelOffset(RasterBuffer image, int y, int x) {
        return rowOffset(image, y, x);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    /**
     * Turns width pixels from position[0] holding signed Y, Cb, Cr in bytes 0, 1, 2 into red,
     * green, blue at the image's channel offsets, by the YCbCr to RGB transform of the DjVu IW44
     * specification; position[0] ends past the row.
     */
    public static void fillRow(RasterBuffer image, int width, int[] position) {
        byte[] data = image.getData();
        int step = image.getBytesPerPixel();
        int p = position[0];
        for (int x = 0; x < width; x++, p += step) {
            // Bytes are read signed, so each value is -128..127 and Y gains 128 below; all three
            // are read before any write, so the raster's channel order does not matter.
            int y = data[p];
            int b = data[p + 1];
            int r = data[p + 2];
            // Shifts approximate the coefficients: t2 is 1.5 * Cr, green takes Cb / 4 and t2 / 2
            // away, and blue adds 2 * Cb less Cb / 4; Y 10, Cb -20 and Cr 40 give red 198, green
            // 113 and blue 103.
            int t1 = b >> 2;
            int t2 = r + (r >> 1);
            int t3 = y + 128 - t1;
            int tr = y + 128 + t2;
            int tg = t3 - (t2 >> 1);
            int tb = t3 + (b << 1);
            data[p + image.getRedOffset()] = (byte) clamp(tr);
            data[p + image.getGreenOffset()] = (byte) clamp(tg);
            data[p + image.getBlueOffset()] = (byte) clamp(tb);
        }
        // The one-element array acts as an in-out cursor, so consecutive calls continue where the
        // last one stopped.
        position[0] = p;
    }
}
