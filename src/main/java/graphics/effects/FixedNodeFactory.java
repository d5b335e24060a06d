/*
 * Returns a new solid ColorBrush of the color given at construction, ignoring the bounds.
 */
package graphics.effects;

import app.draw.style.Brush;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;
import app.imaging.FloatRect;

public class FixedNodeFactory implements NodeFactory {
    private final Color2 node;

    public FixedNodeFactory(Color2 node) {
        this.node = node;
    }
    @Override
    public final Brush createNode(FloatRect bounds) {
        return new ColorBrush(node);
    }
}
