/*
 * Mutable pairing of a Color2 with a double weight; the color starts null and the weight zero
 * until set.
 */
package app.graphics.model;

public final class Marker {
    private Color2 color;

    public final Color2 getColor() {
        return color;
    }

    private double weight;

    public final double getWeight() {
        return weight;
    }

    public final void setColor(Color2 value) {
        color = value;
    }

    public final void setWeight(double value) {
        weight = value;
    }
}
