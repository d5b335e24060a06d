package app.render.handlers;

import a.a.a.x5.collections.GrowableList;
import app.imaging.FloatRect;
import pdf.cos.objects.PdfContainer;
import pdf.cos.objects.PdfGraphicsObject;
import pdf.cos.objects.PdfNode;
import app.editor.tools.ToolContext;
import app.mp4.boxes.ConverterTable;
import app.render.handlers.ProcessingOptions;
import app.render.shape.SymbolConverter;
import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Обработчик графических объектов.
 * 
 */
public abstract class NodeHandler {
	/**
	 * Применение обработчика к узлу.
	 * 
	 * @param context
	 *            Контекст обработки.
	 * @param node
	 *            Текущий объект.
	 * @param options
	 *            Параметры обработки.
	 */
	public void apply(ToolContext context, PdfNode node, ProcessingOptions options) {
		// The style and brush are set before enter, so enter already sees them.
		PdfGraphicsObject graphics = ValueConverter.coerce(node, PdfGraphicsObject.class);
		if (graphics != null) {
			// This must come first, because the brush below reads the style this call writes.
			applyTransform(graphics, context);
			if (context.getLayer() != null)
				context.getEditor()
						.setOutline(SymbolConverter.toSymbol(context.getLayer(), graphics.getStyle()));
		}
		enter(context, node);
		PdfContainer container = ValueConverter.coerce(node, PdfContainer.class);
		if (container != null) {
			GrowableList<PdfNode> children = container.getChildren();
			// The child count is read once. Children with no decoder are skipped.
			for (int i = 0, cnt = children.size(); i < cnt; i++) {
				PdfNode pdfnode = children.getAt(i);
				NodeHandler nodehandler = ConverterTable.findDecoder(pdfnode);
				if (nodehandler != null)
					nodehandler.apply(context, pdfnode, options);
			}
		}
		// This runs even when enter returned early.
		exit(context, node);
	}

	/**
	 * Обработка преобразования графического узла.
	 * 
	 * @param graphics
	 *            Графический узел.
	 * @param context
	 *            Контекст обработки.
	 */
	public void applyTransform(PdfGraphicsObject graphics, ToolContext context) {
		// Replaces the style with a rectangle at the origin. Its width is the line width and its
		// height is the negated miter limit, both in pixels.
		graphics.setStyle(new FloatRect(0.0F, 0.0F, SymbolConverter.toPixels(graphics.getLineWidth()),
				-SymbolConverter.toPixels(graphics.getMiterLimit())));
	}
	
	/**
	 * Обработка входа в объект.
	 * 
	 * @param context
	 *            Контекст обработки.
	 * @param node
	 *            Текущий объект.
	 */
	public abstract void enter(ToolContext context, PdfNode node);

	/**
	 * Обработка выхода из объекта.
	 * 
	 * @param context
	 *            Контекст обработки.
	 * @param node
	 *            Текущий объект.
	 */
	public abstract void exit(ToolContext context, PdfNode node);
}
