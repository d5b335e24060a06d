package graphics.effects;

import app.draw.style.Brush;
import app.core.lib.engine.graphics.render.style.Color;
import app.core.lib.engine.graphics.render.style.PatternBrush;
import app.core.lib.engine.imaging.FloatRect;

/**
 * Always returns a pattern brush in the given color over the pattern background. The bounds are
 * ignored.
 */
public class TransformFactory implements NodeFactory {
    private final Color node;

    public TransformFactory(Color node) {
        this.node = node;
    }

    @Override
    public final Brush createNode(FloatRect bounds) {
        return new PatternBrush(4, node, Color.patternBackground);
    }
}
