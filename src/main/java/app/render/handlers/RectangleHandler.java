/*
 * On entering a node coercible to PdfPoint, stores its X as the context scale and its Y as the
 * angle. It then adds a translation by half of each, converted to pixels, as an editor segment;
 * exit does nothing.
 */
package app.render.handlers;

import pdf.cos.objects.PdfNode;
import pdf.cos.objects.PdfPoint;
import app.editor.tools.ToolContext;
import app.draw.style.Transform;
import app.render.shape.SymbolConverter;
import a.a.a.x5.b.a.convert.ValueConverter;

public class RectangleHandler extends NodeHandler {

	@Override
	public void enter(ToolContext context, PdfNode node) {
		// Nodes that are not points leave the context and editor untouched.
		PdfPoint loc = ValueConverter.coerce(node, PdfPoint.class);
		if (loc == null)
			return;
		context.setScale(loc.getX());
		context.setAngle(loc.getY());
		Transform transform = new Transform();
		// For X = 10 and Y = 4 the translation is toPixels(5.0) by toPixels(2.0).
		transform.translate(SymbolConverter.toPixels(loc.getX() / 2.0), 
					SymbolConverter.toPixels(loc.getY() / 2.0));
		context.getEditor().addSegment(transform);
	}

	@Override
	public void exit(ToolContext context, PdfNode node) {
	}
}
