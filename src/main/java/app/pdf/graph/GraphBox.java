/*
 * Gradient description used as a colour space. GraphElement shades from titleColor to borderColor
 * along an axis from origin to size, both offset by the element's translated corner. The colours
 * default to the background and foreground colours.
 */
package app.pdf.graph;

import app.forms.Color2;
import app.forms.Point2;

public class GraphBox extends ElementBase {
    private Point2 origin;
    private Point2 size;
    private Color2 titleColor;
    private Color2 borderColor;

    public GraphBox() {
        this.titleColor = Color2.defaultBackground();
        this.borderColor = Color2.defaultForeground();
    }

    public Point2 getSize() {
        return this.size;
    }

    public Color2 getBorderColor() {
        return this.borderColor;
    }

    public Point2 getOrigin() {
        return this.origin;
    }

    public Color2 getTitleColor() {
        return this.titleColor;
    }
}
