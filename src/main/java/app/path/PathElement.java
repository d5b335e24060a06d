/*
 * Base of every path segment: ties it to an owning FrameNode and keeps the absolute flag.
 */
package app.path;

import app.image.composite.FrameNode;

/**
 * One command of a shape's path. Absolute commands give coordinates in the shape's space,
 * relative ones offsets from the current point.
 */
public abstract class PathElement extends FrameNode {
    /**
     * False until setAbsolute(true), so a new element reads as relative.
     */
    private boolean absolute;

    protected PathElement(FrameNode owner) {
        super(owner);
    }

    public final boolean isAbsolute() {
        return this.absolute;
    }

    public final void setAbsolute(boolean absolute) {
        this.absolute = absolute;
    }
}
