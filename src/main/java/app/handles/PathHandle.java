/*
 * Keeps a path's points and their per-point type bytes, always set together as one pair.
 */
package app.handles;

import app.layer.Layer;
import a.a.a.x5.b.a.paint.FloatPoint;

/**
 * An EMF+ Path object: its points and their point types (start, line, Bezier, with the close and
 * marker bits).
 */
public class PathHandle extends Layer {
    private FloatPoint[] points = new FloatPoint[0];
    private byte[] types = new byte[0];

    public FloatPoint[] getPoints() { return points; }
    public byte[] getTypes() { return types; }

    /**
     * Null arrays become empty ones, so the getters never return null. The two lengths are taken
     * exactly as given.
     */
    public void setPoints(FloatPoint[] points, byte[] types) {
        this.points = (points != null) ? points : new FloatPoint[0];
        this.types = (types != null) ? types : new byte[0];
    }
}
