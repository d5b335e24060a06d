/*
 * Ignores every node: enter and exit both return without touching the context.
 */
package app.render.handlers;

import app.editor.tools.ToolContext;
import pdf.cos.objects.PdfNode;

public class EmptyHandler extends NodeHandler {

    @Override
    public void enter(ToolContext context, PdfNode node)
    {

    }

    @Override
    public void exit(ToolContext editor, PdfNode node)
    {

    }

}
