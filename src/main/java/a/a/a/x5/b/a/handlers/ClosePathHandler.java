/*
 * For a ClosePathElement, ends the current batch and commits it according to the context's enabled
 * and wrapped flags. It then resets those flags and opens a fresh batch for the next subpath.
 */
package a.a.a.x5.b.a.handlers;

import a.a.a.x5.b.a.convert.ValueConverter;
import layout.page.ContentVisitor;
import layout.page.RenderContext;
import app.elements.ClosePathElement;
import app.image.composite.FrameNode;

public class ClosePathHandler extends ContentVisitor {

    @Override
    protected final void visitNode(final RenderContext renderContext, final FrameNode node) {
        final ClosePathElement val = ValueConverter.coerce(node, ClosePathElement.class);
        if (val == null) {
            return;
        }

        renderContext.getPage().endBatch();

        // Enabled: fill if wrapped, otherwise stroke. Disabled: close the stroke only if wrapped,
        // otherwise commit nothing.
        if (renderContext.isEnabled()) {
            if (renderContext.isWrapped()) {
                renderContext.getPage().commitFill();
            }

            else {
                renderContext.getPage().commitStroke();
            }
        }

        else {
            if (renderContext.isWrapped()) {
                renderContext.getPage().closeStroke();
            }
        }
        // Restores the same state GroupHandler sets before a path begins.
        renderContext.setEnabled(false);
        renderContext.setWrapped(true);

        renderContext.getPage().beginBatch();
    }
}
