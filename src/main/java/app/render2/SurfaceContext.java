/*
 * A renderer whose constructor, after AbstractRenderer's has run, sets the context's transform to
 * identity and its current transform to the inherited baseTransform.
 */
package app.render2;

import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint2.AffineMatrix;

public class SurfaceContext extends AbstractRenderer {
    public SurfaceContext(GraphicsContext graphics,
                          AffineMatrix baseTransform) {
        super(graphics, baseTransform);
        this.context.setTransform(AffineMatrix.IDENTITY.copy());
        this.context.setCurrentTransform(AffineMatrix.wrap(this.baseTransform));
    }
}
