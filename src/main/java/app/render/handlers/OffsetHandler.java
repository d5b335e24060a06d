/*
 * On enter, loads page margins from a bounding-box node into the context and starts a new editor
 * layer; on exit, refreshes the layer.
 */
package app.render.handlers;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.editor.tools.ToolContext;
import app.render.shape.SymbolConverter;
import pdf.cos.objects.PdfBoundingBox;
import pdf.cos.objects.PdfNode;

public class OffsetHandler extends NodeHandler {

    @Override
    public void enter(ToolContext context, PdfNode node)
    {
        // Cleared for every node, even one that is not a bounding box; exit likewise refreshes in
        // every case.
        context.setVisible(false);
        PdfBoundingBox paintAction = ValueConverter.coerce(node, PdfBoundingBox.class);
        if (paintAction == null) {
            return;
        }

        context.setMarginLeft(SymbolConverter.toPixels(paintAction.getLeft()));
        // Top and bottom are negated pixel values, flipping y like the other handlers.
        context.setMarginTop(-SymbolConverter.toPixels(paintAction.getBottom()));
        context.setMarginRight(SymbolConverter.toPixels(paintAction.getWidth()));
        context.setMarginBottom(-SymbolConverter.toPixels(paintAction.getHeight()));
        context.getEditor().initLayer(null);
    }

    @Override
    public void exit(ToolContext context, PdfNode node)
    {
        context.getEditor().refreshLayer();
    }

}
