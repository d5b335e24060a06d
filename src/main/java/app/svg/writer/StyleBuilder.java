/*
 * Writes an inline style attribute through a shared SvgWriter. open emits style=" after a
 * separating space, each property appends name:value; inside the quotes, and close writes the
 * closing quote and returns the writer, so calls must run open, properties, close.
 */
package app.svg.writer;

import app.draw.style.Color2;

public class StyleBuilder {
	private SvgWriter writer;
	
	public StyleBuilder(final SvgWriter writer) {
		super();
		this.writer = writer;
	}
	
	public StyleBuilder open() {
		this.writer.separate(true);
		this.raw("style=\"");
		return this;
	}
	
	public StyleBuilder fill(Color2 color) {
		this.writer
			.raw("fill:")
			.hexColor(color)
			.raw(";");
		return this;
	}

	public StyleBuilder raw(final String text) {
		this.writer.raw(text);
		return this;
	}

	public SvgWriter close() {
		this.raw("\"");
		return this.writer;
	}

	public StyleBuilder fontFamily(final String safeFamily) {
		// The value is written verbatim, without escaping.
		this.writer
			.raw("font-family:")
			.raw(safeFamily)
			.raw(";");
		return this;
	}

	public StyleBuilder fontStyle(final String style) {
		this.writer
			.raw("font-style:")
			.raw(style)
			.raw(";");
		return this;
	}

	public StyleBuilder fontWeight(final String fontWeight) {
		this.writer
			.raw("font-weight:")
			.raw(fontWeight)
			.raw(";");
		return this;
	}
}
