/*
 * Runs the base traversal only for nodes coercible to PdfIntContainer whose count equals the
 * options' count; null options let any such node through. Its own enter and exit do nothing, so
 * the work done is the base class's transform, outline, child dispatch and exit sequence.
 */
package app.render.handlers;

import pdf.cos.objects.PdfIntContainer;
import pdf.cos.objects.PdfNode;
import app.editor.tools.ToolContext;
import app.render.handlers.ProcessingOptions;
import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Обработчик узлов, пропускающий узлы, значение которых не совпадает
 * с заданным в параметрах обработки.
 * 
 */
public class FilteredNodeHandler extends NodeHandler {
	@Override
	public void enter(ToolContext context, PdfNode node) {
	}

	@Override
	public void apply(ToolContext context, PdfNode node, ProcessingOptions options) {
		// A node that is not a PdfIntContainer is skipped entirely, including its children.
		PdfIntContainer connector = ValueConverter.coerce(node, PdfIntContainer.class);
		if (connector == null)
			return;
		// A count of 3 against options requiring 4 returns here, before the base class visits any
		// children.
		if (options != null && options.getCount() != connector.getCount())
			return;
		super.apply(context, node, options);
	}

	@Override
	public void exit(ToolContext context, PdfNode node) {
	}
}
