/*
 * Builds a 256-entry byte lookup table from a curve given by control points. Values left of the
 * first point and right of the last are held flat, and each pair of neighbouring points is joined
 * by a cubic spline segment stepped out with forward differences. fillLut calls buildCurveTable
 * once per segment, which uses multiplyMatrix with the spline basis from DropShadowEffect; all
 * results go into lut[0].
 */
package a.a.a.x5.b.a.effects;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.layout.ResourceIo;

public final class CurveLut {

    /**
     * xs and ys hold count points as unsigned bytes, and corners holds one flag per point; lut[0]
     * needs 256 entries. With count 1 no segment is built and the whole table becomes ys[0]: the
     * first loop fills below x0 and the second fills from x0 up.
     */
    public static void fillLut(byte[][] lut, int count, byte[] xs, byte[] ys, byte[] corners) {
        int last = count - 1;
        int end = xs[0] & 255;
        for (int i = 0; i < end; ++i) {
            lut[0][i] = ys[0];
        }

        end = xs[last] & 255;
        for (int i = end; i < 256; ++i) {
            lut[0][i] = ys[last];
        }

        // one curve segment between each pair of neighbouring points
        for (int segment = 0; segment < last; ++segment) {
            int nextPoint = segment + 1;
            // The first segment reuses its start as the previous neighbour, and the last segment
            // reuses its end as the next one. With count 3, segment 0 uses points 0, 0, 1, 2 and
            // segment 1 uses 0, 1, 2, 2.
            int afterNext = segment == count - 2 ? last : segment + 2;
            buildCurveTable(lut, xs, ys, corners, new int[]{segment == 0 ? segment : segment - 1}, new int[]{segment}, new int[]{nextPoint}, new int[]{afterNext});
        }

        // Writes the control points last, so rounding along the segments never shifts them.
        for (int i = 0; i < count; ++i) {
            int x = xs[i] & 255;
            int y = ys[i] & 255;
            lut[0][x] = (byte) y;
        }

    }

    /**
     * The four one-element arrays carry point indices. A corner flag of 1 on the start or end
     * point makes that point stand in for its outer neighbour.
     */
    public static void buildCurveTable(byte[][] lut, byte[] xs, byte[] ys, byte[] corners, int[] previous, int[] start, int[] end, int[] next) {
        double[][] points = new double[4][4];
        double[][] coefficients = new double[4][4];
        double[][] steps = new double[4][4];
        double[][] deltas = new double[4][4];
        if ((corners[start[0]] & 255) == 1) {
            previous[0] = start[0];
        }

        if ((corners[end[0]] & 255) == 1) {
            next[0] = end[0];
        }

        for (int row = 0; row < 4; ++row) {
            points[row][2] = 0.0D;
            points[row][3] = 0.0D;
        }

        // Column 0 holds x and column 1 holds y of the four points; columns 2 and 3 stay zero.
        points[0][0] = (double) (xs[previous[0]] & 255);
        points[1][0] = (double) (xs[start[0]] & 255);
        points[2][0] = (double) (xs[end[0]] & 255);
        points[3][0] = (double) (xs[next[0]] & 255);
        points[0][1] = (double) (ys[previous[0]] & 255);
        points[1][1] = (double) (ys[start[0]] & 255);
        points[2][1] = (double) (ys[end[0]] & 255);
        points[3][1] = (double) (ys[next[0]] & 255);
        // forward differences for 512 steps along the segment
        steps[0][0] = 0.0D;
        steps[0][1] = 0.0D;
        steps[0][2] = 0.0D;
        steps[0][3] = 1.0D;
        steps[1][0] = 7.450580596923828E-9D;
        steps[1][1] = 3.814697265625E-6D;
        steps[1][2] = 0.001953125D;
        steps[1][3] = 0.0D;
        steps[2][0] = 4.470348358154297E-8D;
        steps[2][1] = 7.62939453125E-6D;
        steps[2][2] = 0.0D;
        steps[2][3] = 0.0D;
        steps[3][0] = 4.470348358154297E-8D;
        steps[3][1] = 0.0D;
        steps[3][2] = 0.0D;
        steps[3][3] = 0.0D;
        // basis × points gives the cubic's coefficients. steps × coefficients then gives the
        // starting value (row 0) and the first, second and third differences (rows 1–3) for x and
        // y.
        multiplyMatrix(DropShadowEffect.SPLINE_BASIS, points, new double[][][]{coefficients});
        double[][] curve = coefficients;
        multiplyMatrix(steps, curve, new double[][][]{deltas});
        double[][] differences = deltas;
        double x = differences[0][0];
        double dx = differences[1][0];
        double ddx = differences[2][0];
        double dddx = differences[3][0];
        double y = differences[0][1];
        double dy = differences[1][1];
        double ddy = differences[2][1];
        double dddy = differences[3][1];
        // The start point is written before the loop, so a segment whose rounded point never moves
        // still sets its entry.
        double clampedStartX = ResourceIo.scaleByRatio(x, 0.0D, 255.0D);
        int lastX = ValueConverter.doubleToInt(clampedStartX);
        double clampedStartY = ResourceIo.scaleByRatio(y, 0.0D, 255.0D);
        int lastY = ValueConverter.doubleToInt(clampedStartY);
        lut[0][lastX] = (byte)lastY;

        for (int step = 0; step < 512; ++step) {
            x += dx;
            dx += ddx;
            ddx += dddx;
            y += dy;
            dy += ddy;
            ddy += dddy;
            // Each step adds the differences, rounds by adding 0.5, and passes both coordinates
            // through scaleByRatio with bounds 0 and 255 before they index the table. An entry is
            // written only when the rounded point differs from the previous one.
            double roundedX = 0.5D + x;
            int pointX = ValueConverter.doubleToInt(roundedX);
            double roundedY = y + 0.5D;
            int pointY = ValueConverter.doubleToInt(roundedY);
            double clampedX = ResourceIo.scaleByRatio((double) pointX, 0.0D, 255.0D);
            int newX = ValueConverter.doubleToInt(clampedX);
            double clampedY = ResourceIo.scaleByRatio((double) pointY, 0.0D, 255.0D);
            int newY = ValueConverter.doubleToInt(clampedY);
            if (lastX != newX || lastY != newY) {
                lut[0][newX] = (byte)newY;
            }

            lastX = newX;
            lastY = newY;
        }

    }

    /**
     * Fills result[0] with left × right for 4 × 4 matrices. result[0] must be a different array
     * from left and right, because its entries are overwritten while the inputs are still being
     * read.
     */
    public static void multiplyMatrix(double[][] left, double[][] right, double[][][] result) {
        for (int row = 0; row < 4; ++row) {
            for (int column = 0; column < 4; ++column) {
                result[0][row][column] = left[row][0] * right[0][column] + left[row][1] * right[1][column] + left[row][2] * right[2][column] + left[row][3] * right[3][column];
            }
        }

    }
}
