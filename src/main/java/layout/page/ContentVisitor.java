/*
 * Walks a FrameNode tree in pre-order: visit calls visitNode on the node, looks up a renderer for
 * each child with ModelToRendererTypes.toRenderer and recurses into it, then calls afterVisit once
 * all children are done.
 */
package layout.page;

import app.convert.odf.ModelToRendererTypes;
import app.image.composite.FrameNode;
import app.convert.Disposable2;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.convert.ValueConverter;

public abstract class ContentVisitor {
    public void visit(RenderContext ctx, FrameNode node) {
        this.visitNode(ctx, node);
        GrowableList.Enumerator<FrameNode> childIterator = node.getChildren().enumerator();

        try {
            while (childIterator.hasNext()) {
                FrameNode child = childIterator.next();
                // A child with no renderer is skipped together with its whole subtree.
                ContentVisitor visitor = ModelToRendererTypes.toRenderer(child);
                if (visitor != null) {
                    visitor.visit(ctx, child);
                }
            }
        } finally {
            // Runs even when a child visit throws, so the iterator is disposed either way.
            if (ValueConverter.isIteratorOf(childIterator, Disposable2.class)) {
                childIterator.dispose();
            }

        }

        this.afterVisit(ctx, node);
    }

    protected abstract void visitNode(RenderContext ctx, FrameNode node);

    protected void afterVisit(RenderContext ctx, FrameNode node) {
    }
}
