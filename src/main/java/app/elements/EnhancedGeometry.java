/*
 * Keeps a custom shape's view box, type name and parsed path as plain fields, and gives its
 * formulas as the node's children; each field is null until its setter runs.
 */
package app.elements;

import a.a.a.x5.collections.GrowableList;
import app.image.composite.FrameNode;
import app.imaging.IntRect;
import app.path.PathElement;
import app.shapes.PathOwner;

/**
 * The geometry of a custom shape (draw:enhanced-geometry): its view box, its shape type, the path
 * built from draw:enhanced-path, and its formulas (the draw:equation children).
 */
public class EnhancedGeometry extends PathOwner {
    private IntRect viewBox;
    private String type;
    private PathElement[] path;

    public EnhancedGeometry(FrameNode parent) {
        super(parent);
    }

    public final IntRect getViewBox() {
        return this.viewBox;
    }

    public final void setViewBox(IntRect viewBox) {
        this.viewBox = viewBox;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final PathElement[] getPath() {
        return this.path;
    }

    public final void setPath(PathElement[] path) {
        this.path = path;
    }

    /** The child nodes, among them the formulas. */
    public final GrowableList<FrameNode> getFormulas() {
        // Returns every child without filtering, so a caller must check that a node is an Equation
        // before treating it as a formula.
        return getChildren();
    }
}
