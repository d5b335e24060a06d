/*
 * The getters widen the stored floats to double, and setSize narrows both values to float, so
 * doubles lose precision on the way in. The no-argument constructor leaves the size at 0 x 0.
 */
package a.a.a.x5.b.a.paint;

import java.awt.geom.Dimension2D;

/**
 * A Dimension2D that keeps its width and height as floats.
 */
public class FloatDimension extends Dimension2D {
    private float width;
    private float height;

    public FloatDimension() {
    }

    public FloatDimension(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public double getWidth() {
        return this.width;
    }

    @Override
    public double getHeight() {
        return this.height;
    }

    @Override
    public void setSize(double width, double height) {
        this.width = (float) width;
        this.height = (float) height;
    }
}
