package graphics.effects;

import app.draw.style.Brush;
import app.core.lib.engine.graphics.render.style.Color;
import app.draw.style.ColorBrush;
import app.core.lib.engine.imaging.FloatRect;

/**
 * Always returns a solid brush of the fixed color and ignores the bounds.
 */
public class FixedNodeFactory implements NodeFactory {
    private final Color node;

    public FixedNodeFactory(Color node) {
        this.node = node;
    }
    @Override
    public final Brush createNode(FloatRect bounds) {
        return new ColorBrush(node);
    }
}
