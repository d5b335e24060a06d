/*
 * Holds nothing beyond the owner and the absolute flag kept by PathElement.
 */
package app.path;

import app.image.composite.FrameNode;

/**
 * The F command of an enhanced path (nofill): the current set of sub-paths is not filled. It
 * carries no points of its own.
 */
public class QuadSegment extends PathElement {
    public QuadSegment(FrameNode owner) {
        super(owner);
    }
}
