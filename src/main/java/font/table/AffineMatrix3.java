/*
 * Holds six doubles fixed at construction and exposes each through two getters that return the
 * same field, so getScaleX and getX1 are interchangeable, as are getScaleY/getY1, getShearX/getX2,
 * getShearY/getY2, getTranslateX/getX3 and getTranslateY/getY3.
 */
package font.table;

final class AffineMatrix3 {

    private double scaleX;
    private double scaleY;
    private double shearX;
    private double shearY;
    private double translateX;
    private double translateY;

    /**
     * Arguments are stored by position: the fourth, dx, reaches getShearY and getY2, and the
     * fifth, m12_, reaches getTranslateX and getX3.
     */
    public AffineMatrix3(double m11, double m12, double m21, double dx, double m12_, double dy) {
        this.scaleX = m11;
        this.scaleY = m12;
        this.shearX = m21;
        this.shearY = dx;
        this.translateX = m12_;
        this.translateY = dy;
    }

    public final double getScaleX() {
        return scaleX;
    }

    public final double getShearX() {
        return shearX;
    }

    public final double getScaleY() {
        return scaleY;
    }

    public final double getShearY() {
        return shearY;
    }

    public final double getTranslateX() {
        return translateX;
    }

    public final double getTranslateY() {
        return translateY;
    }

    // The six constructor arguments in order: first control point, second control point, end point.
    public final double getX1() {
        return scaleX;
    }

    public final double getY1() {
        return scaleY;
    }

    public final double getX2() {
        return shearX;
    }

    public final double getY2() {
        return shearY;
    }

    public final double getX3() {
        return translateX;
    }

    public final double getY3() {
        return translateY;
    }
}
