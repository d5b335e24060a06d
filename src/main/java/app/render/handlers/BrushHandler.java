/*
 * Builds a path from a shape node's points and data during applyTransform, keeps the resulting
 * geometry and stores its bounds as the node's style; enter later applies the kept geometry to the
 * editor. applyTransform must run first, and the field holds the latest geometry for whichever
 * node is entered next.
 */
package app.render.handlers;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.editor.tools.ToolContext;
import app.render.path.PathBuilder;
import app.render.shape.PathGeometryBuilder;
import a.a.a.x5.b.a.scene.TextGroup;
import pdf.cos.objects.PdfGraphicsObject;
import pdf.cos.objects.PdfNode;
import pdf.cos.objects.PdfShapeObject;

public class BrushHandler extends NodeHandler {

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
        PdfShapeObject paintAction = ValueConverter.coerce(node, PdfShapeObject.class);
        if (paintAction == null)
            return;

        pendingStyle = PathGeometryBuilder.toGeometry(PathBuilder.build(paintAction.getPoints(), paintAction.getData()));
        paintAction.setStyle(PathGeometryBuilder.computeBounds(pendingStyle));
    }

    @Override
    public void exit(ToolContext editor, PdfNode node)
    {

    }

}
