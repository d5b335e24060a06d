/*
 * On entering a node coercible to PdfSizeObject, resets the editor layer, then uses X as a record
 * key for the context layer and Y as a style key for the editor fill. A source version below 400
 * overrides that fill with a fixed palette stroke. Exit refreshes the layer and clears both layer
 * and fill. Because the base apply calls enter before visiting children, each child's outline step
 * sees the layer set here.
 */
package app.render.handlers;

import pdf.cos.objects.PdfNode;
import pdf.cos.objects.PdfRecord;
import pdf.cos.objects.PdfSizeObject;
import pdf.cos.objects.PdfStyleObject;
import app.editor.tools.ToolContext;
import app.draw.style.Color2;
import app.draw.style.DashedStroke;
import app.render.shape.SymbolConverter;
import a.a.a.x5.b.a.convert.ValueConverter;

public class ReferenceHandler extends NodeHandler {
	@Override
	public void enter(ToolContext context, PdfNode node) {
		PdfSizeObject reference = ValueConverter.coerce(node, PdfSizeObject.class);
		if (reference == null)
			return; 
		// Reset runs before the lookups, so a missing or non-positive record key leaves no layer
		// from an earlier node.
		context.getEditor().initLayer(null);
		// Keys of 0 or below are never looked up, and an absent key leaves the layer unset.
		if (reference.getX() > 0 && context.getSource().getRecords().containsKey(reference.getX()))
			context
				.setLayer(context.getSource().getRecords().getValue(reference.getX()));
		// The style key follows the same rule: it must be positive and present, or the fill is
		// left unchanged.
		if (reference.getY() > 0 && context.getSource().getStyles().containsKey(reference.getY())) {
			DashedStroke symbol = SymbolConverter
				.createStroke(context
					.getSource()
					.getStyles()
					.getValue(reference.getY()));
			context.getEditor().setFill(symbol);
		} 
		// Для версий ниже 400 контур задаётся цветом по умолчанию.
		if (context.getSource().getVersion() < 400)
			context.getEditor().setFill(new DashedStroke(Color2.paletteColor8));
	}

	@Override
	public void exit(ToolContext context, PdfNode node) {
		// Refreshes before clearing, so the refresh still sees this node's layer; the layer and
		// fill are then nulled for the next node.
		context.getEditor().refreshLayer();
		context.setLayer(null);
		context.getEditor().setFill(null);
	}
}
