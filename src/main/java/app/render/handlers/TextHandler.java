/*
 * Builds border geometry from a matrix node and applies it to the editor on each enter, without
 * keeping it between calls, unlike the handlers that prepare geometry in applyTransform.
 */
package app.render.handlers;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.editor.tools.ToolContext;
import app.render.shape.PathGeometryBuilder;
import a.a.a.x5.b.a.scene.TextGroup;
import pdf.cos.objects.PdfMatrixObject;
import pdf.cos.objects.PdfNode;

public class TextHandler extends NodeHandler {

    @Override
    public void enter(ToolContext context, PdfNode node)
    {
        PdfMatrixObject paintAction = ValueConverter.coerce(node, PdfMatrixObject.class);
        if (paintAction == null)
            return;

        TextGroup brush = PathGeometryBuilder.buildBorder(paintAction);
        context.getEditor().applyState(brush);
    }

    @Override
    public void exit(ToolContext editor, PdfNode node)
    {

    }

}
