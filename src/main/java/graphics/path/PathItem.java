package graphics.path;

import geometry.path.PathSink;
import a.a.a.x5.b.a.paint.FloatPoint;

/**
 * A class implementing abstract path item. This class contains a float array of coordinate
 * components and the type of path segment. The coordinate field meaning depends on the type of
 * item. moveTo ({@code 2}) and lineTo ({@code 4}): {@code 0,1} are x, y of coordinates of the end
 * point. quadTo ({@code 6}): {@code 0,1} are x, y of coordinates of the control point and {@code
 * 2,3} are x, y of coordinates of the end point. cubicTo ({@code 8}): {@code 0,1,2,3} are x, y of
 * coordinates of two control points and {@code 4,5} are x, y of coordinates of the end point.
 * close ({@code 10}) has no coordinates.
 */
public class PathItem {
    /**
     * The array contains at most 6 coordinates of path item. The coordinates are arranged in the
     * order of the arguments of the matching PathSink method.
     */
    private float[] coords;
    /**
     * Limited to 2, 4, 6, 8 or 10 by the constructor and never changed afterwards, so the default
     * branches below cannot be reached.
     */
    private int type;

    /**
     * Constructor
     *
     * @param type   is the type of path item
     * @param coords is the coordinates of point of path item.
     */
    private PathItem(int type, float[] coords) {
        // Only the type is validated; the coordinate array length is not checked against it.
        if (type != 2 && type != 4
                && type != 6 && type != 8
                && type != 10) {
            throw new IllegalArgumentException("Illegal type " + type + " for PathItem");
        }
        this.type = type;
        // The array is stored as given.
        this.coords = coords;
    }

    /**
     * Create close item without coordinates.
     */
    public static PathItem close() {
        return new PathItem(10, new float[0]);
    }

    /**
     * Create a new moveTo item with given coordinates of point
     *
     * @param x is the value of x component of path item point
     * @param y is the value of y component of path item point
     */
    public static PathItem moveTo(float x, float y) {
        float[] arr = new float[2];
        arr[0] = x;
        arr[1] = y;
        return new PathItem(2, arr);
    }

    /**
     * Create a quadratic bezier curve to the item with given coordinates of point
     *
     * @param x1 is the value of x component of path item point
     * @param y1 is the value of y component of path item point
     * @param x2 is the value of x component of path item point
     * @param y2 is the value of y component of path item point
     */
    public static PathItem quadTo(float x1, float y1, float x2, float y2) {
        float[] arr = new float[4];
        arr[0] = x1;
        arr[1] = y1;
        arr[2] = x2;
        arr[3] = y2;
        return new PathItem(6, arr);
    }

    /**
     * Create a bezier curve to the item with given coordinates of point
     *
     * @param x1 is the value of x component of path item point
     * @param y1 is the value of y component of path item point
     * @param x2 is the value of x component of path item point
     * @param y2 is the value of y component of path item point
     * @param x3 is the value of x component of path item point
     * @param y3 is the value of y component of path item point
     */
    public static PathItem cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        float[] arr = new float[6];
        arr[0] = x1;
        arr[1] = y1;
        arr[2] = x2;
        arr[3] = y2;
        arr[4] = x3;
        arr[5] = y3;
        return new PathItem(8, arr);
    }

    /**
     * Create a new line to item with given coordinates of point
     *
     * @param x is the value of x component of path item point
     * @param y is the value of y component of path item point
     */
    public static PathItem lineTo(float x, float y) {
        float[] arr = new float[2];
        arr[0] = x;
        arr[1] = y;
        return new PathItem(4, arr);
    }

    /**
     * Set the new start point coordinates at first 2 elements of container
     */
    public void setStart(FloatPoint start) {
        // Writes indices 0 and 1 whatever the type: the end point for moveTo and lineTo, but the
        // first control point for quadTo and cubicTo. A close item has an empty array, so this
        // throws ArrayIndexOutOfBoundsException.
        coords[0] = start.getX();
        coords[1] = start.getY();
    }

    /**
     * Sink the PathItem into the PathSink.
     *
     * @param s is the sink of coordinate sequence
     */
    public void accept(PathSink s) {
        // Each coordinate slice is passed in the order the matching PathSink method takes it, so
        // items can be replayed into any sink.
        switch (type) {
            case 10: // close
                s.closePath();
                break;
            case 8: // cubicTo
                s.curveTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
                break;
            case 4: // lineTo
                s.lineTo2(coords[0], coords[1]);
                break;
            case 2: // moveTo
                s.moveTo(coords[0], coords[1]);
                break;
            case 6: // quadTo
                s.quadTo2(coords[0], coords[1], coords[2], coords[3]);
                break;
            default:
                break;
        }
    }


    /**
     * @return the type of segment
     */
    public int getType() {
        return type;
    }

    /**
     * Set coordinates of given end point at component array. Range of component array may vary
     * depending on the type of path item
     *
     * @param end is the given end point of path item.
     */
    public void setEnd(FloatPoint end) {
        // Writes the end-point slice for the type; close items have no end point and are left
        // untouched.
        switch (type) {
            case 2: // moveTo
                coords[0] = end.getX();
                coords[1] = end.getY();
                break;
            case 4: // lineTo
                coords[0] = end.getX();
                coords[1] = end.getY();
                break;
            case 6: // quadTo
                coords[2] = end.getX();
                coords[3] = end.getY();
                break;
            case 8: // cubicTo
                coords[4] = end.getX();
                coords[5] = end.getY();
                break;
            case 10: // close
                break;
            default:
                throw new IllegalArgumentException("Illegal type " + type + " for PathItem ");
        }
    }

    /**
     * @return the field of coords
     */
    public float[] getCoords() {
        // Returns the internal array, so writes through it change this item.
        return coords;
    }

    /**
     * @return the end point of the item, or null for a close item
     */
    public FloatPoint getEndPoint() {
        // A new FloatPoint is built on each call, so changing the result does not affect the item.
        switch (type) {
            case 2: // moveTo
                return new FloatPoint(coords[0], coords[1]);
            case 4: // lineTo
                return new FloatPoint(coords[0], coords[1]);
            case 6: // quadTo
                return new FloatPoint(coords[2], coords[3]);
            case 8: // cubicTo
                return new FloatPoint(coords[4], coords[5]);
            case 10: // close
                return null;
            default:
                throw new IllegalArgumentException("Illegal type " + type + " for PathItem ");
        }
    }

}
