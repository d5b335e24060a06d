/*
 * Holds the width, aspect and angle floats (each 0 until set) and a Transform2D matrix (null until
 * set). toString fills the four {n} placeholders of formatMessage in that order.
 */
package model;

import a.a.a.x5.b.a.array.StringUtils2;
import app.imaging.Transform2D;

public class ImageTransform {

    private float width;
    private float aspect;
    private float angle;
    private Transform2D matrix;

    public final float getWidth() {
        return width;
    }

    public final void setWidth(float width) {
        this.width = width;
    }

    public final void setMatrix(Transform2D value) {
        this.matrix = value;
    }

    public final float getAspect() {
        return aspect;
    }

    public final void setAspect(float aspect) {
        this.aspect = aspect;
    }

    public final float getAngle() {
        return angle;
    }

    public final void setAngle(float angle) {
        this.angle = angle;
    }

    public final Transform2D getMatrix() {
        return matrix;
    }

    @Override
    public String toString() {
        return StringUtils2.formatMessage("[Width: {0}, Aspect: {1}, Angle: {2}, Matrix: {3}]",
                width, aspect, angle, matrix);
    }
}
