/*
 * Exposes the FrameNode shapes an image holds; PreviewImage returns its page tree.
 */
package odf.draw;

import app.image.composite.FrameNode;

public interface ShapeProvider {
    public FrameNode[] getShapes();
}
