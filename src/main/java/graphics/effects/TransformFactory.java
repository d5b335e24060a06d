/*
 * Returns a GradientBrush2 built from a fixed first argument, the stored color and
 * Color2.patternBackground, ignoring the bounds.
 */
package graphics.effects;

import app.draw.style.Brush;
import app.draw.style.Color2;
import app.draw.style.GradientBrush2;
import app.imaging.FloatRect;

public class TransformFactory implements NodeFactory {
    private final Color2 node;

    public TransformFactory(Color2 node) {
        this.node = node;
    }

    @Override
    public final Brush createNode(FloatRect bounds) {
        return new GradientBrush2(4, node, Color2.patternBackground);
    }
}
