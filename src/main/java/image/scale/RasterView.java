/*
 * Stores a grey-level mask and composes masks. initialize and expand lay out rows with zero
 * margins. drawInto adds another mask into this one at a coarser scale, getBounds finds the box of
 * set pixels, and getArgb shows each level as a grey for readPixels. The grey count travels with
 * the bitmap, and Bounds reads it to decide how strongly each level paints. Reads through getBit
 * never fail, but setBit and drawInto write into the array directly.
 */
package image.scale;

/**
 * Bilevel or grey bitmap (the DjVu bitmap): one byte per pixel holding a grey level from 0 (white)
 * to grays - 1 (black). Rows are columns + border bytes apart and border zero bytes precede row 0,
 * so the pixels just left of a row, and reads above the top or below the bottom, give 0.
 */
public class RasterView extends RasterBuffer {
    /**
     * Stored levels run from 0 to grays - 1; every initialize resets this to 2.
     */
    private int grays = 2;

    public RasterView() {
        super(1, 0, 0, 0);
    }

    /** Makes an empty (all white) rows x columns bitmap with the given border. */
    public void initialize(int rows, int columns, int border) {
        this.rows = Math.max(rows, 0);
        this.columns = Math.max(columns, 0);
        this.border = Math.max(border, 0);
        this.rowSize = this.columns + this.border;
        // Adds one border's worth of bytes before row 0 as well as after each row. Rows 2, columns
        // 3 and border 1 give rowSize 4 and 9 bytes, with pixels at 1..3 and 5..7 and zeros at 0,
        // 4 and 8.
        this.data = new byte[this.rows * this.rowSize + this.border];
        // A new layout always starts bilevel, whatever setCapacity set before.
        this.grays = 2;
    }

    public void allocate(int rows, int columns, int border) {
        initialize(rows, columns, border);
    }

    public void place(int rows, int columns, int border) {
        initialize(rows, columns, border);
    }

    public int getGrays() {
        return this.grays;
    }

    /** Sets the number of grey levels; existing levels above the new maximum are capped. */
    public void setCapacity(int grays) {
        // Values outside 2..256 throw before anything changes.
        if (grays < 2 || grays > 256) {
            throw new IllegalArgumentException("grays");
        }
        // Only shrinking caps levels: going from 4 to 2 turns levels 2 and 3 into 1, while growing
        // leaves every level as it was.
        if (grays < this.grays) {
            for (int i = 0; i < this.data.length; i++) {
                if ((this.data[i] & 0xff) > grays - 1) {
                    this.data[i] = (byte) (grays - 1);
                }
            }
        }
        this.grays = grays;
    }

    public void reserve(int grays) {
        setCapacity(grays);
    }

    /** The grey level at a byte offset; 0 outside the data. */
    public int getBit(int offset) {
        // Any offset outside the array, negative ones included, reads as white.
        return offset >= 0 && offset < this.data.length ? this.data[offset] & 0xff : 0;
    }

    public int getMaskValue(int offset) {
        return getBit(offset);
    }

    public void setBit(int offset, int value) {
        // No range check is made here, and only the low byte is kept, so 256 stores 0.
        this.data[offset] = (byte) value;
    }

    public int rowOffset(int row) {
        return getRowOffset(row);
    }

    public int getRow(int row) {
        return getRowOffset(row);
    }

    /** Widens the border to at least minBorder, keeping the pixels. */
    public void expand(int minBorder) {
        // An equal or wider border already satisfies the request, so the layout is never narrowed.
        if (this.border >= minBorder) {
            return;
        }
        int newRowSize = this.columns + minBorder;
        // The new array is zero-filled, so the widened margins are white; the grey count is kept.
        byte[] newData = new byte[this.rows * newRowSize + minBorder];
        for (int r = 0; r < this.rows; r++) {
            // Copies only each row's pixels; the old margin bytes are left behind.
            System.arraycopy(this.data, r * this.rowSize + this.border, newData, r * newRowSize + minBorder, this.columns);
        }
        this.data = newData;
        this.border = minBorder;
        this.rowSize = newRowSize;
    }

    /**
     * Adds bm at (x, y) given at full resolution to this bitmap, which has 1/subsample of that
     * resolution: each pixel counts the black pixels of bm in its subsample x subsample cell (with
     * subsample 1 the grey levels add), capped at grays - 1. Returns whether any pixel of bm fell
     * inside this bitmap.
     */
    public boolean drawInto(RasterView bm, int x, int y, int subsample) {
        if (subsample < 1) {
            throw new IllegalArgumentException("subsample");
        }
        int max = this.grays - 1;
        boolean drawn = false;
        for (int r = 0; r < bm.rows; r++) {
            // floorDiv is used instead of /, so a pixel at y + r = -1 with subsample 2 maps to row
            // -1 and is dropped rather than folded into row 0.
            int dr = Math.floorDiv(y + r, subsample);
            if (dr < 0 || dr >= this.rows) {
                continue;
            }
            int src = bm.getRowOffset(r);
            int dst = getRowOffset(dr);
            for (int c = 0; c < bm.columns; c++) {
                int level = bm.data[src + c] & 0xff;
                if (level == 0) {
                    continue;
                }
                int dc = Math.floorDiv(x + c, subsample);
                if (dc < 0 || dc >= this.columns) {
                    continue;
                }
                // With subsample above 1, each black pixel adds one whatever its level; a 3 x 3
                // black block filling one cell adds 9, which grays 2 caps at 1.
                int v = (this.data[dst + dc] & 0xff) + (subsample == 1 ? level : 1);
                this.data[dst + dc] = (byte) Math.min(v, max);
                // Set only when a non-white pixel lands inside, so a bitmap drawn wholly outside,
                // or an all-white one, returns false.
                drawn = true;
            }
        }
        return drawn;
    }

    public boolean drawTile(RasterView bm, int x, int y, int subsample) {
        return drawInto(bm, x, y, subsample);
    }

    /**
     * Box of the non-white pixels, edges inclusive (left/right columns, top/bottom rows); right
     * and bottom are -1 when there is none.
     */
    public Rect getBounds() {
        // Minimums start past the largest index and maximums at -1, so the first set pixel fixes
        // all four.
        int minC = this.columns, maxC = -1, minR = this.rows, maxR = -1;
        for (int r = 0; r < this.rows; r++) {
            int off = getRowOffset(r);
            for (int c = 0; c < this.columns; c++) {
                // Any nonzero level counts, and the margin bytes are never scanned.
                if (this.data[off + c] != 0) {
                    minC = Math.min(minC, c);
                    maxC = Math.max(maxC, c);
                    minR = Math.min(minR, r);
                    maxR = Math.max(maxR, r);
                }
            }
        }
        Rect rect = new Rect();
        // For an empty bitmap only right and bottom are set; left and top keep whatever a new Rect
        // holds.
        if (maxC < 0) {
            rect.setRight(-1);
            rect.setBottom(-1);
            return rect;
        }
        rect.setLeft(minC);
        rect.setTop(minR);
        rect.setRight(maxC);
        rect.setBottom(maxR);
        return rect;
    }

    @Override
    protected int getArgb(int row, int column) {
        int level = this.data[getRowOffset(row) + column] & 0xff;
        // Maps level 0 to 255 (white) and the maximum to 0 (black); with grays 4, level 1 gives
        // 255 - 255 / 3 = 170, and levels above the maximum are drawn as the maximum.
        int v = 255 - Math.min(level, this.grays - 1) * 255 / (this.grays - 1);
        return 0xFF000000 | v << 16 | v << 8 | v;
    }
}
