/*
 * Splits a region's rows into tiles of extent * 8 rows; the first tile starts at region.top(), the
 * last ends at region.bottom(). Example: extent 2, top 20, bottom 50 and last index 3 give rows
 * 20-32, 32-48 and 48-50.
 */
package app.codec.image;

import app.imaging.IntRect;

public final class TileRects {
    public static IntRect tileRect(int tileIndex, int maxTileIndex, int extent, IntRect region) {
        int step = extent * 8;
        int startIndex = region.top() / step;
        int start = (tileIndex == startIndex) ? region.top() : (tileIndex * step);

        int span;
        if (tileIndex == maxTileIndex) {
            int startAlign = (tileIndex == startIndex) ? region.top() : (tileIndex * step);
            span = region.bottom() - startAlign;
        } else {
            int stop = (tileIndex == startIndex) ? ((startIndex + 1) * step) : ((tileIndex * step) + step);
            span = stop - ((tileIndex == startIndex) ? region.top() : (tileIndex * step));
        }

        return new IntRect(region.left(), start, region.width(), span);
    }
}
