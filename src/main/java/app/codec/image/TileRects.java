package app.codec.image;

import app.imaging.IntRect;

public final class TileRects {
    /**
     * Cuts region into bands of extent * 8 rows, clipped to its top and bottom. Example: extent 2,
     * top 20, bottom 40 gives tile 1 rows 20 to 32 and tile 2 rows 32 to 40.
     */
    public static IntRect tileRect(int tileIndex, int maxTileIndex, int extent, IntRect region) {
        int step = extent * 8;
        int startIndex = region.getTop() / step;
        int start = (tileIndex == startIndex) ? region.getTop() : (tileIndex * step);

        int span;
        if (tileIndex == maxTileIndex) {
            int startAlign = (tileIndex == startIndex) ? region.getTop() : (tileIndex * step);
            span = region.getBottom() - startAlign;
        } else {
            int stop = (tileIndex == startIndex) ? ((startIndex + 1) * step) : ((tileIndex * step) + step);
            span = stop - ((tileIndex == startIndex) ? region.getTop() : (tileIndex * step));
        }

        return new IntRect(region.getLeft(), start, region.getWidth(), span);
    }
}
