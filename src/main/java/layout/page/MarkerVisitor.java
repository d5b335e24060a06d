/*
 * On a node coercible to DrawPage, installs a new Transform on the shared page layout's drawing
 * context; any other node is left untouched.
 */
package layout.page;

import app.draw.style.Transform;
import app.image.composite.FrameNode;
import app.elements.DrawPage;
import a.a.a.x5.b.a.convert.ValueConverter;

public class MarkerVisitor extends ContentVisitor {
    @Override
    protected final void visitNode(RenderContext ctx, FrameNode node) {
        if (ValueConverter.coerce(node, DrawPage.class) == null) {
            return;
        }

        Transform transform = new Transform();
        ctx.getPage().getContext().setTransform(transform);
    }
}
