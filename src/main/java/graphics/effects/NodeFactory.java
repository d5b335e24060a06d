package graphics.effects;

import app.draw.style.Brush;
import app.core.lib.engine.imaging.FloatRect;

public interface NodeFactory {

    /**
     * Implementations may ignore the bounds.
     */
    Brush createNode(FloatRect bounds);

}
