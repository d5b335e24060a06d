/*
 * Creates a brush for a given bounds rectangle.
 */
package graphics.effects;

import app.draw.style.Brush;
import app.imaging.FloatRect;

public interface NodeFactory {

    Brush createNode(FloatRect bounds);

}
