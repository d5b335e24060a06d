package a.a.a.x5.b.a.scene;

import app.fax.tasks.Annotation2;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;

/**
 * Represents a circle element in a document scene
 *
 */
@Annotation2
public class Circle extends Element2 {
    private boolean filled;
    private float radius;

    public boolean isFilled() {
        return filled;
    }

    /**
     * Retrieves the radius of the source circle
     * @return The radius value
     */
    public float getRadius() {
        return radius;
    }

    public void setFilled(boolean value) {
        filled = value;
    }

    @Override
    public void accept(Visitor visitor) {
        // A hidden circle is skipped entirely, so the visitor gets no call for it.
        if (isVisible()) {
            visitor.visitCircle(this);
        }
    }

    @Override
    public FloatRect bounds() {
        // The size is radius by radius, measured from the origin; radius 5 gives a box 5 wide and
        // 5 tall.
        return new FloatRect(getOrigin(), new FloatSize(radius, radius));
    }

    /**
     * Assigns a radius value to the shape
     * @param radius The radius to assign
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }
}
