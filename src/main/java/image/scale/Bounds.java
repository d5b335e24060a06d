/*
 * Holds a bottom-up colour page raster and paints onto it. reset or fromBytes set its size and
 * bytes, and scale and blend apply gamma correction through gammaTable. drawView and blend mix a
 * colour into each pixel in proportion to a bitmap's grey level, through the shared helper mix.
 * The raster has no border and rowSize equals columns, so pixel (row, column) starts at (row *
 * columns + column) * 3. Bitmaps are read with the same row numbering, so their row r lands on row
 * y + r here.
 */
package image.scale;

/**
 * Colour raster (the DjVu pixmap): rows x columns pixels of three bytes, blue, green, red.
 */
public class Bounds extends RasterBuffer {

    public Bounds() {
        // Three bytes per pixel, with blue at 0, green at 1 and red at 2; the raster stays empty
        // until reset or fromBytes.
        super(3, 0, 1, 2);
    }

    /**
     * Makes a rows x columns pixmap; filler, when given, is the 0xRRGGBB colour of every pixel,
     * else the pixels are black (zero).
     */
    public Bounds reset(int rows, int columns, Integer filler) {
        // Negative sizes become 0, which gives an empty data array.
        this.rows = Math.max(rows, 0);
        this.columns = Math.max(columns, 0);
        this.rowSize = this.columns;
        this.border = 0;
        // A new array is made on every call, so earlier pixels are always dropped; Java zero-fills
        // it, which is the black case.
        this.data = new byte[this.rows * this.columns * 3];
        if (filler != null) {
            int color = filler;
            for (int i = 0; i < this.data.length; i += 3) {
                // The low byte goes to blue, so 0x336699 stores 0x99 as blue, 0x66 as green and
                // 0x33 as red.
                this.data[i + this.blueOffset] = (byte) color;
                this.data[i + this.greenOffset] = (byte) (color >> 8);
                this.data[i + this.redOffset] = (byte) (color >> 16);
            }
        }
        return this;
    }

    /**
     * Same as reset: the old pixels are replaced, not kept.
     */
    public Bounds reserve(int rows, int columns, Integer filler) {
        return reset(rows, columns, filler);
    }

    /**
     * Also a full reset, so no pixels survive a size change.
     */
    public Bounds resize(int rows, int columns, Integer filler) {
        return reset(rows, columns, filler);
    }

    /** Takes data (height rows of width pixels, three bytes each) as the pixels. */
    public Bounds fromBytes(byte[] data, int width, int height) {
        // The array is stored as given, not copied, so later writes to it show in the raster and
        // the reverse; longer arrays are accepted and their extra bytes ignored.
        if (data == null || data.length < width * height * 3) {
            throw new IllegalArgumentException("data");
        }
        this.rows = height;
        this.columns = width;
        this.rowSize = width;
        this.border = 0;
        this.data = data;
        return this;
    }

    /** Columns. */
    public int getCount() {
        return this.columns;
    }

    /** Rows. */
    public int getRows() {
        return this.rows;
    }

    /**
     * The DjVu colour correction table: entry i is 255 * (i / 255)^(1 / gamma), rounded; gamma 1
     * gives the identity.
     */
    static int[] gammaTable(double gamma) {
        // The range check comes before the identity case, so only gamma from 0.1 to 10 gets a
        // table.
        if (gamma < 0.1 || gamma > 10.0) {
            throw new IllegalArgumentException("gamma");
        }
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            // Gamma within 0.001 of 1 gives the exact identity instead of a computed curve.
            if (gamma > 0.999 && gamma < 1.001) {
                table[i] = i;
            } else {
                // For gamma 2.2 and i = 128, 255 * (128 / 255)^(1 / 2.2) is about 186.4, and
                // adding one half then flooring gives 186, so mid greys get lighter when gamma is
                // above 1.
                int v = (int) Math.floor(255.0 * Math.pow(i / 255.0, 1.0 / gamma) + 0.5);
                table[i] = Math.max(0, Math.min(255, v));
            }
        }
        return table;
    }

    /** Applies the colour correction for gamma to every pixel. */
    public void scale(double gamma) {
        // Returning here skips gammaTable, so gamma near 1 never throws; other values outside
        // 0.1..10 throw from gammaTable before any byte changes.
        if (gamma > 0.999 && gamma < 1.001) {
            return;
        }
        int[] table = gammaTable(gamma);
        // Every byte is mapped, so all three channels get the same curve.
        for (int i = 0; i < this.data.length; i++) {
            this.data[i] = (byte) table[this.data[i] & 0xff];
        }
    }

    /**
     * Blends the colour into the pixel at byte offset by level out of grays - 1. Level 0 or below
     * leaves the pixel as it is, and the maximum or above replaces it. Between those it moves
     * linearly, truncating toward zero: with grays 4, level 1, old blue 200 and new blue 0, blue
     * becomes 200 + (-200 * 1 / 3) = 134.
     */
    private void mix(int offset, int level, int grays, int red, int green, int blue) {
        if (level <= 0) {
            return;
        }
        int max = grays - 1;
        if (level >= max) {
            this.data[offset + this.blueOffset] = (byte) blue;
            this.data[offset + this.greenOffset] = (byte) green;
            this.data[offset + this.redOffset] = (byte) red;
            return;
        }
        int b = this.data[offset + this.blueOffset] & 0xff;
        int g = this.data[offset + this.greenOffset] & 0xff;
        int r = this.data[offset + this.redOffset] & 0xff;
        this.data[offset + this.blueOffset] = (byte) (b + (blue - b) * level / max);
        this.data[offset + this.greenOffset] = (byte) (g + (green - g) * level / max);
        this.data[offset + this.redOffset] = (byte) (r + (red - r) * level / max);
    }

    /**
     * Paints color (0xRRGGBB) through the bitmap bm placed at (x, y): each pixel takes the colour in
     * the proportion of bm's grey level to its maximum.
     */
    public void drawView(RasterView bm, int x, int y, int color) {
        // Unpacks 0xRRGGBB; any alpha byte is ignored.
        int red = color >> 16 & 0xff, green = color >> 8 & 0xff, blue = color & 0xff;
        for (int r = 0; r < bm.getHeight(); r++) {
            int dr = y + r;
            // Rows and columns outside this raster are skipped one by one, so bm may overhang any
            // edge.
            if (dr < 0 || dr >= this.rows) {
                continue;
            }
            int src = bm.getRowOffset(r);
            for (int c = 0; c < bm.getWidth(); c++) {
                int dc = x + c;
                if (dc < 0 || dc >= this.columns) {
                    continue;
                }
                // bm's own grey count sets the scale, so a bilevel bitmap replaces pixels outright
                // while a grey one blends.
                mix(getRowOffset(dr) + dc * 3, bm.getBit(src + c), bm.getGrays(), red, green, blue);
            }
        }
    }

    /**
     * Paints the foreground pixmap pm through the stencil bm. This pixmap and bm cover rect, given
     * at 1/subsample of the full resolution; pm covers the whole page at 1/pmReduction of it. The
     * foreground colours are corrected for gamma first.
     */
    public void blend(RasterView bm, Bounds pm, int pmReduction, int subsample, Rect rect, double gamma) {
        // Nothing is painted when either raster is missing or the foreground is empty.
        if (pm == null || bm == null || pm.rows == 0 || pm.columns == 0) {
            return;
        }
        // Built before the loops, so an out-of-range gamma throws with nothing painted; the curve
        // applies to the foreground colours, not to this raster.
        int[] table = gammaTable(gamma);
        // bm and this raster share row and column numbering from their origins, and only their
        // overlap is painted.
        int rows = Math.min(this.rows, bm.getHeight());
        int columns = Math.min(this.columns, bm.getWidth());
        // A reduction below 1 is treated as 1 so the division stays defined.
        int reduction = Math.max(pmReduction, 1);
        for (int r = 0; r < rows; r++) {
            // Shifts the row by rect's top, scales it to full resolution and then to the
            // foreground's scale, and clamps it to the foreground's rows; top 10, r 2, subsample 2
            // and reduction 12 give (12 * 2) / 12 = 2.
            int fr = Math.min(Math.max((rect.getTop() + r) * subsample / reduction, 0), pm.rows - 1);
            int src = bm.getRowOffset(r);
            for (int c = 0; c < columns; c++) {
                int level = bm.getBit(src + c);
                // White stencil pixels are skipped before the foreground lookup, leaving this
                // pixel as it was.
                if (level == 0) {
                    continue;
                }
                int fc = Math.min(Math.max((rect.getLeft() + c) * subsample / reduction, 0), pm.columns - 1);
                int fo = pm.getRowOffset(fr) + fc * 3;
                mix(getRowOffset(r) + c * 3, level, bm.getGrays(),
                        table[pm.data[fo + pm.redOffset] & 0xff],
                        table[pm.data[fo + pm.greenOffset] & 0xff],
                        table[pm.data[fo + pm.blueOffset] & 0xff]);
            }
        }
    }

    @Override
    protected int getArgb(int row, int column) {
        int o = getRowOffset(row) + column * 3;
        // Alpha is always opaque, and the channels are read at their offsets rather than at fixed
        // positions.
        return 0xFF000000 | (this.data[o + this.redOffset] & 0xff) << 16
                | (this.data[o + this.greenOffset] & 0xff) << 8 | this.data[o + this.blueOffset] & 0xff;
    }
}
