/*
 * Widens a running bounding box with every point of each IntPoint array it is invoked on; the four
 * one-element arrays are shared with whoever built this action and act as out parameters, with
 * element 0 holding the current bound.
 */
package app.geometry.util;

import a.a.a.x5.b.a.array.Action;
import app.imaging.IntPoint;

final class BoundsAccumulator extends Action<IntPoint[]> {
    private int[] minX;
    private int[] maxX;
    private int[] minY;
    private int[] maxY;

    BoundsAccumulator(int[] x, int[] y1, int[] y2, int[] y3) {
        this.minX = x;
        this.maxX = y1;
        this.minY = y2;
        this.maxY = y3;
    }

    @Override // a.a.a.x5.b.a.array.Action
    public final void invoke(Object value) {
        IntPoint[] points = (IntPoint[]) value;
        for (IntPoint point : points) {
            IntPoint point2 = point.copy();
            // A coordinate that lowers the minimum is not compared with the maximum; when both
            // bounds start from one real point's coordinate, that comparison could not succeed
            // anyway.
            if (this.minX[0] > point2.getX()) {
                this.minX[0] = point2.getX();
            } else if (this.maxX[0] < point2.getX()) {
                this.maxX[0] = point2.getX();
            }
            if (this.minY[0] > point2.getY()) {
                this.minY[0] = point2.getY();
            } else if (this.maxY[0] < point2.getY()) {
                this.maxY[0] = point2.getY();
            }
        }
    }
}
