package app.render.transform2;

import geometry.path.PathSink;

import java.awt.geom.AffineTransform;

public class PathTransforms {

    /**
     * Wraps {@code target} with an {@link AffineSink} that applies
     * {@code matrix} to every coordinate forwarded downstream. If the
     * matrix is null or identity, returns {@code target} unchanged.
     */
    public static PathSink wrap(AffineTransform matrix, PathSink target) {
        // A null or identity matrix hands back the same sink, so callers cannot count on a new
        // wrapper.
        if (matrix == null || matrix.isIdentity()) return target;
        return new AffineSink(target, matrix);
    }
}
