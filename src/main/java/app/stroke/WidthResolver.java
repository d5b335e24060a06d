package app.stroke;

import a.a.a.x5.b.a.paint2.ShapeStyle;
import geometry.path.PathSegment;

import java.awt.geom.AffineTransform;

/**
 * Resolves recorded stroke widths to actual pixel widths.
 */
public class WidthResolver {

    private final PathSegment limits;
    private final AffineTransform transform;
    private ScaleFactor scaler;

    public WidthResolver(AffineTransform transform, PathSegment limits) {
        this.transform = transform;
        this.limits = limits;
    }

    /**
     * Resolve the pen width for a given ShapeStyle.
     * <p>
     * Styles with a stroke path use their stored value directly.
     * Other strokes go through ScaleFactor to resolve the actual width.
     * 
     * @param params the style parameters
     * @return the resolved stroke width
     */
    public float widthFor(ShapeStyle params) {
        // Styles with a stroke path bypass the scaler entirely, so the view transform never
        // affects their width.
        if (params.hasStrokePath()) {
            // Non-positive widths fall back to 1; the width is doubled
            // once the scaled value reaches the limit.
            float width = limits.getStrokeWidth() * params.getWidthScale();
            float resolved = params.getWidthScale();
            if (resolved <= 0f) resolved = 1f;
            // The limit test uses the raw opacity, before the fallback to 1, so a stored 0 gives
            // width 0 and is doubled only when the limit is 0 or below.
            if (width >= limits.getWidthLimit()) {
                resolved *= 2f;
            }
            return resolved;
        }

        // For recorded strokes: use ScaleFactor.
        // Lazy-create scaler on first recorded stroke.
        if (scaler == null) {
            // Created once and reused, since the transform and limits are final for this resolver.
            scaler = new ScaleFactor(transform, limits, true);
        }

        return scaler.scaleFor(params.getWidthScale());
    }
}
