/*
 * Starts a group by marking the render context enabled and beginning a new path on the page
 * layout. It does this for any node, whatever its type.
 */
package a.a.a.x5.b.a.handlers;

import layout.page.ContentVisitor;
import layout.page.PageLayout;
import layout.page.RenderContext;
import app.image.composite.FrameNode;

public class BeginGroupHandler extends ContentVisitor {

    @Override
    protected final void visitNode(final RenderContext renderContext, final FrameNode node) {
        renderContext.setEnabled(true);
        PageLayout slide = renderContext.getPage();
        slide.beginPath();
    }
}
