package app.path;

import app.image.composite.FrameNode;

/**
 * Quadratic curve command (Q); it carries no points of its own.
 */
public class QuadSegment extends PathElement {
    public QuadSegment(FrameNode owner) {
        super(owner);
    }
}
