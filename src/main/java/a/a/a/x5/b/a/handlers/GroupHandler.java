/*
 * Draws an EnhancedGeometry's path inside one page batch, sending each PathElement to the renderer
 * that ModelToRendererTypes picks for it. Before the loop it resets the context to disabled and
 * wrapped; ClosePathHandler reads these flags and sets them again at each close. Geometry with no
 * path parts, or whose type equals a preset name, is skipped.
 */
package a.a.a.x5.b.a.handlers;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import fentetix.presets.FentetixPresets;
import layout.page.ContentVisitor;
import layout.page.RenderContext;
import app.convert.odf.ModelToRendererTypes;
import app.elements.EnhancedGeometry;
import app.path.PathElement;
import app.image.composite.FrameNode;

public class GroupHandler extends ContentVisitor {

    @Override
    protected final void visitNode(final RenderContext renderContext, final FrameNode node) {
        final EnhancedGeometry group = ValueConverter.coerce(node, EnhancedGeometry.class);
        if (group == null) {
            return;
        }
        // A null or empty path draws nothing.
        if (group.getPath() == null || group.getPath().length == 0) {
            return;
        }

        final String type = group.getType();
        boolean notOdf = false;
        // Types equal to any Fentetix preset name are not drawn here.
        for (final String fwc : FentetixPresets.presetNames) {
            if (StringUtils2.equalsNullSafe(fwc, type)) {
                notOdf = true;
                break;
            }
        }

        if (notOdf) {
            return;
        }

        renderContext.setEnabled(false);
        renderContext.setWrapped(true);
        renderContext.getPage().beginBatch();

        // Parts run in order because renderers such as PolygonHandler start from the current point
        // and move it to where the part ends.
        for (final PathElement part : group.getPath()) {
            ModelToRendererTypes.toRenderer(part).visit(renderContext, part);
        }

        renderContext.getPage().endBatch();
    }
}
