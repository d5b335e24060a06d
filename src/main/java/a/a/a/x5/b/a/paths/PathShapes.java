/*
 * Produces closed outlines as lists of cubic Bezier segments, each an eight-float array holding
 * start, two control points and end. The ellipse uses four quarter arcs with the usual 0.5522848
 * control factor. The circle uses eight 45-degree quadratic arcs, each raised to a cubic by
 * quadToCubic. Each segment starts at the previous segment's end point.
 */
package a.a.a.x5.b.a.paths;

import a.a.a.x5.collections.GrowableList;
import app.util.array.ArrayUtils;

public abstract class PathShapes {
    /**
     * For x=0, y=0, width=100, height=50 the values are cx=50, cy=25, kx≈27.61 and ky≈13.81, so
     * the first segment runs (0,25), (0,11.19), (22.39,0), (50,0).
     */
    public static GrowableList<float[]> ellipsePath(
            float x, float y, float width, float height) {
        float cx = x + width / 2;
        float cy = y + height / 2;
        float rx = width / 2;
        float ry = height / 2;

        // Cubic Bezier control offsets for a quarter ellipse
        float kx = 0.5522848f * rx;
        float ky = 0.5522848f * ry;

        // The right and bottom edges are computed once and reused by three segments.
        float right = cx + rx;
        float bottom = cy + ry;

        GrowableList<float[]> segments = new GrowableList<>();
        // Left side to top center
        segments.addItem(new float[]{
                cx - rx, cy,
                cx - rx, cy - ky,
                cx - kx, cy - ry,
                cx, cy - ry
        });

        // Top center to right side
        segments.addItem(new float[]{
                cx, cy - ry,
                cx + kx, cy - ry,
                right, cy - ky,
                right, cy
        });

        // Right side to bottom center
        segments.addItem(new float[]{
                right, cy,
                right, cy + ky,
                cx + kx, bottom,
                cx, bottom
        });

        // Bottom center back to left side
        segments.addItem(new float[]{
                cx, bottom,
                cx - kx, bottom,
                cx - rx, cy + ky,
                cx - rx, cy
        });

        return segments;
    }

    public static float[] quadToCubic(float[] quadCoords) {
        // Input that is not exactly one start, control and end point gives an empty array instead
        // of an exception.
        if (quadCoords.length != 6) return ArrayUtils.EMPTY_FLOATS;

        // Each cubic control point lies two thirds of the way from an end point toward the
        // quadratic control point, which traces the same curve.
        final float ONE_THIRD = 1.0f / 3.0f;
        final float TWO_THIRDS = 2.0f / 3.0f;

        float[] cubicCoords = new float[8];

        float startX = quadCoords[0];
        float startY = quadCoords[1];
        float controlX = quadCoords[2];
        float controlY = quadCoords[3];
        float endX = quadCoords[4];
        float endY = quadCoords[5];

        cubicCoords[0] = startX;
        cubicCoords[1] = startY;

        // Calculate the two new interior control points.
        cubicCoords[2] = ONE_THIRD * startX + TWO_THIRDS * controlX; // c1x
        cubicCoords[3] = ONE_THIRD * startY + TWO_THIRDS * controlY; // c1y

        cubicCoords[4] = TWO_THIRDS * controlX + ONE_THIRD * endX; // c2x
        cubicCoords[5] = TWO_THIRDS * controlY + ONE_THIRD * endY; // c2y

        // Set the final on-path coordinates.
        cubicCoords[6] = endX;
        cubicCoords[7] = endY;

        return cubicCoords;
    }

    /**
     * Takes the radius first and then the centre, the reverse of ellipsePath's order. The path
     * starts at (cx+radius, cy) and heads toward smaller y.
     */
    public static GrowableList<float[]> circlePath(float radius, float cx, float cy) {
        GrowableList<float[]> segments = new GrowableList<>();

        // tan(pi/8) and cos(pi/4), scaled by the radius
        float t = 0.41421357f * radius;
        float d = 0.70710677f * radius;

        // Eight 45-degree quadratic arcs, each converted to a cubic
        segments.add(quadToCubic(new float[]{
                radius + cx, cy,
                radius + cx, -t + cy,
                d + cx, -d + cy
        }));

        segments.add(quadToCubic(new float[]{
                d + cx, -d + cy,
                t + cx, -radius + cy,
                cx, -radius + cy
        }));

        segments.add(quadToCubic(new float[]{
                cx, -radius + cy,
                -t + cx, -radius + cy,
                -d + cx, -d + cy
        }));

        segments.add(quadToCubic(new float[]{
                -d + cx, -d + cy,
                -radius + cx, -t + cy,
                -radius + cx, cy
        }));

        segments.add(quadToCubic(new float[]{
                -radius + cx, cy,
                -radius + cx, t + cy,
                -d + cx, d + cy
        }));

        segments.add(quadToCubic(new float[]{
                -d + cx, d + cy,
                -t + cx, radius + cy,
                cx, radius + cy
        }));

        segments.add(quadToCubic(new float[]{
                cx, radius + cy,
                t + cx, radius + cy,
                d + cx, d + cy
        }));

        segments.add(quadToCubic(new float[]{
                d + cx, d + cy,
                radius + cx, t + cy,
                radius + cx, cy
        }));

        // Holds eight segments, closed back at (cx+radius, cy).
        return segments;
    }
}
