/*
 * Five fixed values built on BitFlags: 0 for an angle, then 1 to 4 for the corners in the order
 * left-top, right-top, left-bottom, right-bottom.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Direction of a linear gradient: an angle, or one of the four corners.
 */
public final class GradientDirection extends BitFlags<GradientDirection> {

    public static final GradientDirection ANGLE = new GradientDirection(0);
    public static final GradientDirection LEFT_TOP = new GradientDirection(1);
    public static final GradientDirection RIGHT_TOP = new GradientDirection(2);
    public static final GradientDirection LEFT_BOTTOM = new GradientDirection(3);
    public static final GradientDirection RIGHT_BOTTOM = new GradientDirection(4);

    static {
        // Placed after the constants because static initialisers run in text order, so all five
        // exist when this runs.
        nameStaticFields(GradientDirection.class);
    }

    protected GradientDirection() {
    }

    private GradientDirection(int bits) {
        super(bits);
    }
}
