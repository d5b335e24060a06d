package layout.page;

import app.draw.style.Transform;
import app.image.composite.FrameNode;
import app.marker.MarkerNode;
import a.a.a.x5.b.a.convert.ValueConverter;

public class MarkerVisitor extends ContentVisitor {
    @Override
    protected final void visitNode(RenderContext ctx, FrameNode node) {
        if ((MarkerNode) ValueConverter.coerce(node, MarkerNode.class) == null) {
            return;
        }

        Transform transform = new Transform();
        ctx.getPage().getContext().setTransform(transform);
    }
}
