package app.path;

import app.image.composite.FrameNode;

/**
 * A command that is read but not drawn.
 */
public class SkipSegment extends PathElement {
    public SkipSegment(FrameNode owner) {
        super(owner);
    }
}
