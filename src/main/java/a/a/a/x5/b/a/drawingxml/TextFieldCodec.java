/*
 * Converts Rect scene elements to and from a "TextField" element. writeAttributes writes five
 * scalar properties as attributes, and writeChildren writes size, value, plain text and default
 * font as nested entries. readAttributes reads all nine back from the ValueReader and sets each
 * property only when it is present, leaving the node unchanged for any absent one. createElement
 * supplies the new Rect that the reader fills.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.b.a.scene.Element2;
import a.a.a.x5.b.a.scene.Node2;

final class TextFieldCodec extends PdfElementConverter {
	
	@Override
	protected final String getElementName() {
		return "TextField";
	}
	
	@Override
	public final boolean matches(Node2 node) {
		// Any node that isInstanceOfType reports as a Rect is handled by this converter.
		return a.a.a.x5.b.a.convert.ValueConverter.isInstanceOfType(node, a.a.a.x5.b.a.scene.Rect.class);
	}
	
	@Override
	protected final void writeAttributes(Element2 element, ElementContext style) {
		// The element is coerced to Rect to reach the text-field properties.
		a.a.a.x5.b.a.scene.Rect node = a.a.a.x5.b.a.convert.ValueConverter.coerce(element, a.a.a.x5.b.a.scene.Rect.class);
		style.getWriter().writeBoolean("IsRichText", node.isRichText());
		style.getWriter().writeInt("MaxLength", node.getMaxLength());
		style.getWriter().writeColor("FontColor", node.getFontColor());
		style.getWriter().writeBoolean("IsMultiline", node.isMultiline());
		style.getWriter().writeFloat("LineHeight", node.getLineHeight());
	}
	
	@Override
	protected final void readAttributes(Element2 element, ValueReader element1) {
		a.a.a.x5.b.a.scene.Rect node = a.a.a.x5.b.a.convert.ValueConverter.coerce(element, a.a.a.x5.b.a.scene.Rect.class);
		boolean[] isRichText = { false };
		// Each property follows the same pattern: read into a one-slot array, then apply it only
		// if the read returned true.
		boolean hasRichText = element1.getBoolean("IsRichText", isRichText);
		boolean richText = isRichText[0];
		if (hasRichText) node.setRichText(richText);
		int[] maxLength = { 0 };
		boolean hasMaxLength = element1.getInt("MaxLength", maxLength);
		int length = maxLength[0];
		if (hasMaxLength) node.setMaxLength(length);
		app.draw.style.Color2[] fontColor = { null };
		boolean hasFontColor = element1.getColor("FontColor", fontColor);
		app.draw.style.Color2 color = fontColor[0];
		if (hasFontColor) node.setFontColor(color);
		boolean[] isMultiline = { false };
		boolean hasMultiline = element1.getBoolean("IsMultiline", isMultiline);
		boolean multiline = isMultiline[0];
		if (hasMultiline) node.setMultiline(multiline);
		float[] lineHeight = { 0.0F };
		boolean hasLineHeight = element1.getFloat("LineHeight", lineHeight);
		float height = lineHeight[0];
		if (hasLineHeight) node.setLineHeight(height);
		a.a.a.x5.b.a.paint.FloatSize size = new a.a.a.x5.b.a.paint.FloatSize();
		a.a.a.x5.b.a.paint.FloatSize[] sizes = { size };
		boolean hasSize = element1.getSizeOrDefault("Size", sizes);
		// Copies the slot back into size, so the local holds whatever the reader left there.
		sizes[0].copyTo(size);
		if (hasSize) node.setSize(size);
		String[] value = { null };
		boolean hasValue = element1.getTitle("Value", value);
		String text = value[0];
		if (hasValue) node.setValue(text);
		String[] plainText = { null };
		boolean hasPlainText = element1.getTitle("PlainText", plainText);
		String plain = plainText[0];
		if (hasPlainText) node.setPlainText(plain);
		app.draw.style.TextMetrics[] defaultFont = { null };
		boolean hasDefaultFont = element1.getFont("DefaultFont", defaultFont);
		app.draw.style.TextMetrics font = defaultFont[0];
		if (hasDefaultFont) node.setDefaultFont(font);
	}
	
	@Override
	protected final void writeChildren(Element2 element, ElementContext style) {
		// These four values are written nested rather than as attributes, and readAttributes reads
		// them back by the same names.
		a.a.a.x5.b.a.scene.Rect node = a.a.a.x5.b.a.convert.ValueConverter.coerce(element, a.a.a.x5.b.a.scene.Rect.class);
		style.getWriter().writeSize("Size", node.getSize());
		style.getWriter().writeString("Value", node.getValue());
		style.getWriter().writeString("PlainText", node.getPlainText());
		style.getWriter().writeFont("DefaultFont", node.getDefaultFont());
	}
	
	@Override
	protected final Element2 createElement() {
		// A new, empty Rect is returned for the read methods to populate.
		return new a.a.a.x5.b.a.scene.Rect();
	}
}
