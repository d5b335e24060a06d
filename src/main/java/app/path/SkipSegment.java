/*
 * Holds no data beyond what PathElement keeps; a renderer acts on its type alone.
 */
package app.path;

import app.image.composite.FrameNode;

/**
 * The S command of an enhanced path (nostroke): the current set of sub-paths is not stroked. It
 * draws nothing itself.
 */
public class SkipSegment extends PathElement {
    public SkipSegment(FrameNode owner) {
        super(owner);
    }
}
