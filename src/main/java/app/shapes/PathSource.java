/*
 * Accumulates a shape's transform components as the document's instructions arrive. Every mutator
 * adds its argument to the running total rather than replacing it. Rotation, skew and scale can be
 * read back.
 */
package app.shapes;

/**
 * The transform of a drawing shape as the document states it: rotation in degrees, translation,
 * skew angles (radians) and scale factors (1 until changed). Each call adds to the value so far.
 */
public class PathSource {
    private float rotation;
    private float translateX;
    private float translateY;
    private float skewX;
    private float skewY;
    /**
     * Scale starts at 1 and rotation, translation and skew start at 0, so an untouched instance
     * describes no transform.
     */
    private float scaleX = 1.0F;
    private float scaleY = 1.0F;

    public void rotate(float degrees) {
        // Example: rotate(30) and then rotate(60) leave 90. The sum is not wrapped, so 300 plus 90
        // stays 390.
        this.rotation += degrees;
    }

    public void translateX(float dx) {
        this.translateX += dx;
    }

    public void translateY(float dy) {
        this.translateY += dy;
    }

    public void skewX(float angle) {
        // Skew also sums: skewX(0.1) twice gives 0.2 radians.
        this.skewX += angle;
    }

    public void skewY(float angle) {
        this.skewY += angle;
    }

    public float getRotation() {
        return this.rotation;
    }

    public float getSkewX() {
        return this.skewX;
    }

    public float getSkewY() {
        return this.skewY;
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public float getScaleY() {
        return this.scaleY;
    }
}
