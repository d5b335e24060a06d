/*
 * Builds polyline geometry from an indexed-point node during applyTransform, keeps it and stores
 * its bounds as the node's style; enter applies the kept geometry to the editor, and does nothing
 * until applyTransform has produced one.
 */
package app.render.handlers;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.editor.tools.ToolContext;
import app.render.shape.PathGeometryBuilder;
import a.a.a.x5.b.a.scene.TextGroup;
import pdf.cos.objects.PdfGraphicsObject;
import pdf.cos.objects.PdfIndexedPoints;
import pdf.cos.objects.PdfNode;

public class ClipHandler extends NodeHandler {

    /**
     * Shared across nodes: holds the geometry from the most recent applyTransform call.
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
        PdfIndexedPoints paintAction = ValueConverter.coerce(node, PdfIndexedPoints.class);
        if (paintAction == null)
            return;

        pendingStyle = PathGeometryBuilder.buildPolyline(paintAction);
        paintAction.setStyle(PathGeometryBuilder.computeBounds(pendingStyle));
    }

    @Override
    public void exit(ToolContext editor, PdfNode node)
    {

    }

}
