/*
 * Finds, region by region, the top-most and left-most pixels of the target image that differ from
 * the stride value, and keeps their absolute coordinates in minY and minX across calls. Each call
 * scans rows top-down, then scans columns left to right at and below the row it found, and only
 * ever shrinks the bounds.
 */
package app.raster.io;

import app.convert.AlgorithmException;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;

public class ForwardCropFilter extends BaseTransfer {
    private int minY = -1, minX = -1;

    public ForwardCropFilter(RasterImageBase source, int stride) {
        super(source, stride);
    }

    public boolean hasBounds() {
        return minY != -1 && minX != -1;
    }

    public int getMinY() {
        return minY;
    }

    public int getMinX() {
        return minX;
    }

    @Override
    public void process(IntRect rect) {
        // A region starting at or past both bounds cannot lower them.
        if (hasBounds() && rect.left() >= minX && rect.top() >= minY)
            return;

        int[] raw = target.createRowBuffer(rect.copy());
        int w = rect.width();
        int h = rect.height();
        int leftX = -1, topY = -1;

        if (!hasBounds() || rect.top() < minY || rect.left() < minX) {
            // Unless the rect starts left of minX, rows at or past minY are cut; e.g. top 10,
            // bottom 30 and minY 20 scan only the first 10 rows.
            if (hasBounds() && rect.bottom() > minY && rect.left() >= minX)
                h -= rect.bottom() - minY;

            // scan vertical direction
            for (int y = 0; y < h; y++) {
                boolean exit = false;
                for (int x = 0; x < w; x++)
                    // scanline until a pixel differs from the background value
                    if (raw[y * w + x] != stride) {
                        leftX = x;
                        topY = y;
                        exit = true;
                        break;
                    }
                if (exit)
                    break;
            }
        }
        // Both coordinates are set together, so exactly one being -1 is an error.
        if ((leftX == -1 || topY == -1) && leftX != topY)
            throw new AlgorithmException("Result is not valid, algorithm must be corrected");

        int dstH = rect.height();

        // Rows below the found row may hold pixels further left; if it is the last row none
        // remain.
        if (leftX != -1 && topY < dstH - 1)
            if (!hasBounds() || rect.left() < minX) {
                // scan horizontal direction
                boolean exit = false;
                int lx = rect.left() + leftX;

                // Columns right of minX cannot lower it; e.g. left 100, leftX 30 and minX 110 give
                // leftX 10, so only columns 0 to 9 are scanned.
                if (hasBounds() && lx > minX)
                    leftX -= lx - minX;

                for (int x = 0; x < leftX; x++) {
                    for (int y = topY; y < dstH; y++)
                        // scan line until a pixel differs from the background value
                        if (raw[y * w + x] != stride) {
                            leftX = x;
                            exit = true;
                            break;
                        }
                    if (exit)
                        break;
                }
            }
        // Skipped when no pixel was found, so an all-background region leaves the bounds
        // unchanged.
        if (leftX >= 0 && topY >= 0) {
            int refY = topY + rect.top();

            if (minY == -1 || minY > refY)
                minY = refY;

            int refX = leftX + rect.left();
            if (minX == -1 || minX > refX)
                minX = refX;
        }
    }
}
