/*
 * Pairs a colour with a position; both are mutable, the position is stored as given with no
 * clamping to 0 to 1, and a null colour is accepted.
 */
package app.draw.style;

/**
 * One colour of a gradient at its position (0 = start, 1 = end).
 */
public class GradientStop {
    private Color2 color;
    private float position;

    public GradientStop(Color2 color, float position) {
        this.color = color;
        this.position = position;
    }

    public Color2 getColor() {
        return color;
    }

    public void setColor(Color2 value) {
        color = value;
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float value) {
        position = value;
    }
}
