/*
 * Folds many point paths into one bounding box held in arrays the caller owns and reads
 * afterwards; the starting values come from the caller, e.g. MAX_VALUE for the minima and
 * MIN_VALUE for the maxima.
 */
package app.geometry.util;

import app.imaging.IntPoint;

import java.util.function.Consumer;

/**
 * Widens the running bounds (one-element min/max arrays, updated in place) by every point of
 * each path given to it.
 */
final class PathBoundsAccumulator implements Consumer<IntPoint[]> {

    private final int[] minX;
    private final int[] maxX;
    private final int[] minY;
    private final int[] maxY;

    PathBoundsAccumulator(int[] minX, int[] maxX, int[] minY, int[] maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    @Override
    public void accept(IntPoint[] path) {
        // An empty path changes nothing; e.g. minX 5 and a point at x 3 leave minX at 3.
        for (IntPoint point : path) {
            minX[0] = Math.min(minX[0], point.getX());
            maxX[0] = Math.max(maxX[0], point.getX());
            minY[0] = Math.min(minY[0], point.getY());
            maxY[0] = Math.max(maxY[0], point.getY());
        }
    }
}
