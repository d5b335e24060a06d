/*
 * Draws a text label for each stroke node: entering one advances the context level, uses it to
 * pick a page number, and draws that page's field-list name at the node's point. Font and stroke
 * colour come from the list's first form field, falling back to the context's default font and to
 * the layer's colour or a default colour. applyTransform sizes the node to the margins that
 * OffsetHandler.enter stores in the context.
 */
package app.render.handlers;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.draw.style.Color2;
import app.draw.style.TextMetrics;
import app.engine.drawing.ConvertUtil;
import app.editor.tools.ImageEditor;
import app.editor.tools.ToolContext;
import app.font.FontManager;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.FloatSize;
import app.imaging.FontDescriptor;
import app.render.shape.SymbolConverter;
import pdf.cos.objects.PdfFieldList;
import pdf.cos.objects.PdfFormField;
import pdf.cos.objects.PdfGraphicsObject;
import pdf.cos.objects.PdfNode;
import pdf.cos.objects.PdfPageNumber;
import pdf.cos.objects.PdfRecord;
import pdf.cos.objects.PdfStrokeObject;

public class CanvasHandler extends NodeHandler {

    @Override
    public void enter(ToolContext context, PdfNode node)
    {
        PdfStrokeObject paintAction = ValueConverter.coerce(node, PdfStrokeObject.class);
        if (paintAction == null) {
            return;
        }

        // The level rises before the range check, so every stroke node uses up one page slot even
        // when nothing is drawn.
        context.setLevel(context.getLevel() + 1);
        if (context.getLevel() >= context.getSource().getPageNumbers().size())
            return;
        PdfPageNumber pageNo = context.getSource().getPageNumbers().getAt(context.getLevel());
        if (!context.getSource().getFieldLists().containsKey(pageNo.getNumber()))
            return;
        PdfFieldList page = context.getSource().getFieldLists().get(pageNo.getNumber());
        String t = page.getName();

        // The point is converted to pixels with y negated, as in the other handlers.
        FloatPoint pd = new FloatPoint(SymbolConverter.toPixels(paintAction.getPoint().getX()), -SymbolConverter.toPixels(paintAction.getPoint().getY()));
        PdfFormField[] fields = page.getFields();
        PdfFormField field = null;
        if (fields != null && fields.length > 0) {
            field = fields[0];
        }

        ImageEditor editor = context.getEditor();
        TextMetrics font = null;
        FontDescriptor defaultFont = context.getSource().getContext().getFont();
        if (field != null) {
            String fontName = field.getName();
            float fontSize = (float)field.getDoubleValue();
            Color2 color;
            // Field flags above 600 select the bold style (1); otherwise style 0 is used.
            boolean bold = field.getFlags() > 600;

            pd = new FloatPoint(SymbolConverter.toPixels(paintAction.getPoint().getX()), -SymbolConverter.toPixels(paintAction.getPoint().getY()));

            // The colour falls back from the field's parent record, to the context layer, to
            // Color2.DEFAULT, each taken from the first entry's Z.
            PdfRecord p = field.getParentRecord();
            if (p != null && p.getFirst() != null) {
                color = SymbolConverter.toColor(p.getFirst().getZ());
            }
            else {
                PdfRecord layer = context.getLayer();
                if (layer != null && layer.getFirst() != null) {
                    color = SymbolConverter.toColor(layer.getFirst().getZ());
                }
                else {
                    color = Color2.DEFAULT;
                }
            }
            editor.setStroke(color);

            // A null field font name takes both the name and the size from the default font,
            // dropping the field's size.
            if (fontName == null) {
                fontName = defaultFont.getName();
                fontSize = defaultFont.getSize();
            }

            font = FontManager.getInstance().createFont(fontName, fontSize, ConvertUtil.toFontStyle(bold ? 1 : 0));
        }
        else {
            // Without a field, the stroke colour is left as it was and the default font is used in
            // regular style.
            font = FontManager.getInstance().createFont(defaultFont.getName(), defaultFont.getSize(), ConvertUtil.toFontStyle(0));
        }
        editor.setBrush(font);

        // The label box sits at the point and has the measured size of the text.
        FloatSize fSize = ConvertUtil.toFloatSize(font.measureBounds(t));
        FloatRect bounds = new FloatRect(pd, fSize);
        editor.drawLabel(t, bounds, null);
    }

    @Override
    public void applyTransform(PdfGraphicsObject graphicsObject, ToolContext context)
    {
        graphicsObject.setStyle(new FloatRect(0, 0, context.getMarginRight(), context.getMarginBottom()));
    }

    @Override
    public void exit(ToolContext editor, PdfNode node)
    {

    }

}
