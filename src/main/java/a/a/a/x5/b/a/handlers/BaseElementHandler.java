/*
 * Base for handlers whose node may carry its own ShapeStyle. visitNode swaps that style into the
 * render context and page layout, then calls renderNode. afterVisit calls finishNode and then
 * restores the previous style, so a node's style applies only while its hooks run. The saved style
 * is kept in one instance field, so each visitNode must be matched by its afterVisit before the
 * next node is visited.
 */
package a.a.a.x5.b.a.handlers;

import a.a.a.x5.b.a.convert.ValueConverter;
import layout.page.ContentVisitor;
import layout.page.PageLayout;
import layout.page.RenderContext;
import app.shapes.StyledShape;
import app.image.composite.FrameNode;
import app.shapes.ShapeStyle;

public abstract class BaseElementHandler extends ContentVisitor {
    /**
     * The style in effect before the current node replaced it; null when there is nothing to
     * restore.
     */
    private ShapeStyle savedStyle;

    private static void applyStyleState(final PageLayout painter, final ShapeStyle style) {
        if (style == null) {
            return;
        }
        painter.setPalette(style.getPalette());
        painter.setFontFace(style.getFontFace());
        painter.setShapes(style.getShapes());
        painter.setDepth(style.getDepth());

    }

    @Override
    protected final void visitNode(final RenderContext renderContext, final FrameNode node) {

        {
            final StyledShape shape = ValueConverter.coerce(node, StyledShape.class);
            if (shape == null) {
                // Nodes that are not a StyledShape are neither styled nor passed to renderNode.
                return;
            }

            final ShapeStyle source = shape.getStyle();
            if (source != null) {
                this.savedStyle = renderContext.getStyle();

                renderContext.setStyle(source);
                applyStyleState(renderContext.getPage(), source);
            }
        }

        renderNode(renderContext, node);
    }

    protected abstract void renderNode(final RenderContext renderContext, final FrameNode node);

    @Override
    protected void afterVisit(final RenderContext renderContext, final FrameNode node) {

        finishNode(renderContext, node);

        {
            // Nothing to restore when the node had no style of its own.
            if (this.savedStyle == null) {
                return;
            }
            applyStyleState(renderContext.getPage(), this.savedStyle);
            renderContext.setStyle(this.savedStyle);
            // Cleared so that a later node without a style does not restore this one again.
            this.savedStyle = null;
        }

    }

    protected void finishNode(final RenderContext renderContext, final FrameNode node) {

    }
}
