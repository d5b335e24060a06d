/*
 * Builds fill-path geometry in applyTransform, rotating it when the node's parent is a transform,
 * and stores its bounds as the node's style; enter applies the stored geometry. The geometry
 * caches a translation to its own top-left corner, so drawing starts at the origin.
 */
package app.render.handlers;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.draw.style.Transform;
import app.editor.tools.ToolContext;
import app.render.path.PathBuilder;
import app.render.shape.PathGeometryBuilder;
import a.a.a.x5.b.a.scene.TextGroup;
import pdf.cos.objects.PdfFillObject;
import pdf.cos.objects.PdfGraphicsObject;
import pdf.cos.objects.PdfNode;
import pdf.cos.objects.PdfTransform;

public class PathShapeHandler extends NodeHandler {

    private TextGroup pendingStyle;

    @Override
    public void enter(ToolContext context, PdfNode node)
    {
        if (pendingStyle == null)
            return;
        context.getEditor().applyState(pendingStyle);
    }

    @Override
    public void applyTransform(PdfGraphicsObject node, ToolContext level)
    {
        PdfFillObject paintAction = ValueConverter.coerce(node, PdfFillObject.class);
        if (paintAction == null)
            return;

        // Null or empty point arrays leave the previous geometry in place.
        if (paintAction.getPoints() == null)
            return;
        if (paintAction.getPoints().length == 0)
            return;

        PathBuilder brush0 = PathBuilder.build(paintAction.getPoints(), paintAction.getData());

        if (ValueConverter.is(paintAction.getParent(), PdfTransform.class)) {
            PdfTransform e2 = (PdfTransform)node.getParent();
            brush0 = PathGeometryBuilder.rotatePath(e2, brush0);
            // A rotated path marks the context visible, which ColorStopHandler reads.
            level.setVisible(true);
        }

        pendingStyle = PathGeometryBuilder.toGeometry(brush0);
        paintAction.setStyle(PathGeometryBuilder.computeBounds(pendingStyle));
        // For example, bounds with left 10 and top 20 cache a translation of (-10, -20); the style
        // must be set first because it feeds this step.
        pendingStyle.setCache(new Transform(1, 0, 0, 1,
                -paintAction.getStyle().left(), -paintAction.getStyle().top()
        ));
    }

    @Override
    public void exit(ToolContext editor, PdfNode node)
    {

    }

}
