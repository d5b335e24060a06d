package app.render.paint;

import app.render2.AbstractRenderer;
import a.a.a.x5.b.a.array.Copyable;

/**
 * This object represents a paint source, such as a solid color or an image,
 * which can be applied to a renderer.
 */
public abstract class PaintSource implements Copyable {

    /**
     * Apply paint for specified renderer.
     *
     * @param renderer the renderer for applying paint.
     */
    public abstract void apply(AbstractRenderer renderer);

}
