/*
 * A path element with no data; only its type carries meaning.
 */
package app.path;

import app.image.composite.FrameNode;

/**
 * Ends the current set of sub-paths (N).
 */
public class NoopSegment extends PathElement {
    public NoopSegment(FrameNode owner) {
        super(owner);
    }
}
