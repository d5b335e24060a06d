/*
 * Stores one FloatRect color and passes it through copy() in both setColor and getColor; setColor
 * with null throws a NullPointerException.
 */
package a.a.a.x5.model;

import app.imaging.FloatRect;

public final class ColorState extends Value {
    private FloatRect color = new FloatRect();

    public final void setColor(FloatRect floatRect) {
        this.color = floatRect.copy();
    }

    public final FloatRect getColor() {
        return this.color.copy();
    }
}
