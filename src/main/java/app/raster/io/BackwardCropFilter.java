/*
 * Finds, region by region, the bottom-most and right-most pixels of the target image that differ
 * from the stride value passed to the base class, and keeps their absolute coordinates in maxY and
 * maxX across calls. Each call scans rows bottom-up, then scans columns right to left above the
 * row it found, and only ever grows the bounds.
 */
package app.raster.io;

import app.convert.AlgorithmException;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;

final class BackwardCropFilter extends BaseTransfer {
    /**
     * -1 means nothing has been found yet; hasBounds needs both set.
     */
    private int maxY = -1, maxX = -1;

    BackwardCropFilter(RasterImageBase source, int stride) {
        super(source, stride);
    }

    final boolean hasBounds() {
        return maxY != -1 && maxX != -1;
    }

    final int getMaxY() {
        return maxY;
    }

    final int getMaxX() {
        return maxX;
    }

    /**
     * @param rect - any region of target image
     */
    @Override
    public final void process(IntRect rect) {
        // A region lying wholly within the bounds found so far cannot extend them.
        if (hasBounds() && rect.right() <= maxX && rect.bottom() <= maxY)
            return;

        int[] raw = target.createRowBuffer(rect);
        int w = rect.width();
        int w1 = w - 1;
        int h1 = rect.height() - 1;
        // This local shadows the field, so the background comparisons must use this.stride.
        int stride = rect.width();
        int leftX = -1, topY = -1;

        if (!hasBounds() || rect.bottom() > maxY) {
            int minY = 0;
            // Rows above maxY cannot raise it; e.g. y 40 and maxY 50 stop the upward scan at row
            // 10.
            if (hasBounds() && rect.y() < maxY)
                minY += maxY - rect.y();
            // scan vertical direction (up to bottom)
            for (int y = h1; y >= minY; y--) {
                boolean exit = false;
                for (int x = w1; x >= 0; x--)
                    // scanline until a pixel differs from the background value
                    if (raw[y * stride + x] != this.stride) {
                        leftX = x;
                        topY = y;
                        exit = true;
                        break;
                    }
                if (exit)
                    break;
            }
        }
        // leftX and topY are set together, so only both -1 or both set is valid.
        if ((leftX == -1 || topY == -1) && leftX != topY)
            throw new AlgorithmException("Result is not valid, algorithm must be corrected");

        // Rows above the found row may hold pixels further right; with topY 0 there are none left
        // to check.
        if (leftX != -1 && topY > 0)
            if (!hasBounds() || rect.right() > maxX) {
                // scan horizontal direction
                boolean exit = false;
                int lx = rect.left() + leftX;

                // Columns left of maxX cannot raise it; e.g. left 100, leftX 5 and maxX 120 give
                // leftX 25.
                if (hasBounds() && lx < maxX)
                    leftX += maxX - lx;

                for (int x = w1; x > leftX; x--) {
                    for (int y = topY; y >= 0; y--)
                        // scan line until a pixel differs from the background value
                        if (raw[y * stride + x] != this.stride) {
                            leftX = x;
                            exit = true;
                            break;
                        }
                    if (exit)
                        break;
                }
            }
        if (leftX >= 0 && topY >= 0) {
            int refY = topY + rect.top();

            if (maxY == -1 || maxY < refY)
                maxY = refY;

            int refX = leftX + rect.left();
            if (maxX == -1 || maxX < refX)
                maxX = refX;
        }
    }
}
