/*
 * Inherits the point array from BezierSegment and adds nothing, so its points are set and read the
 * same way.
 */
package app.path;

import app.image.composite.FrameNode;

/**
 * Bezier curves of the S command; read like those of C.
 */
public class SmoothCurveSegment extends BezierSegment {
    public SmoothCurveSegment(FrameNode owner) {
        super(owner);
    }
}
