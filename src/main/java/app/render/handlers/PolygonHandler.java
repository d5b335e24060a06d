/*
 * Builds path geometry from a path node's points and data in applyTransform, stores its bounds as
 * the node's style and applies that geometry to the editor on enter; enter does nothing until a
 * geometry exists.
 */
package app.render.handlers;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.editor.tools.ToolContext;
import app.render.path.PathBuilder;
import app.render.shape.PathGeometryBuilder;
import a.a.a.x5.b.a.scene.TextGroup;
import pdf.cos.objects.PdfGraphicsObject;
import pdf.cos.objects.PdfNode;
import pdf.cos.objects.PdfPathObject;

public class PolygonHandler extends NodeHandler {

    /**
     * Kept between calls and shared by every node this handler sees.
     */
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
        PdfPathObject paintAction = ValueConverter.coerce(node, PdfPathObject.class);
        if (paintAction == null)
            return;

        // Null or empty point arrays return early, so enter reuses whatever geometry an earlier
        // node left.
        if (paintAction.getPoints() == null)
            return;
        if (paintAction.getPoints().length == 0)
            return;

        pendingStyle = PathGeometryBuilder.toGeometry(PathBuilder.build(paintAction.getPoints(), paintAction.getData()));
        paintAction.setStyle(PathGeometryBuilder.computeBounds(pendingStyle));
    }

    @Override
    public void exit(ToolContext editor, PdfNode node)
    {

    }

}
