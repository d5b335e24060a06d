/*
 * Applies only the inherited styling and child building, because its element step does nothing.
 */
package app.image.link;

import app.image.composite.FrameNode;
import app.schema.validate.Node3;

public class EmptyElementHandler extends StyledElementHandler {
    @Override
    protected final void processElement(FrameNode bnd, Node3 node) {
        return;
    }
}
