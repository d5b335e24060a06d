/*
 * Builds SVG markup through chainable calls that append to one TextBuilder, which StyleBuilder
 * also writes into. openGroup or openText writes "<name" and pushes the name on a stack.
 * Attributes and style follow, closeStartTag writes ">", and endTag pops the latest name to write
 * its closing tag, so ends must match starts in reverse order. Formatted values go through a fixed
 * en-US Locale2.
 */
package app.svg.writer;

import a.a.a.x5.b.a.array.CharHelper2;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.paint.FloatPoint;
import app.collect.util.ArrayStack;
import app.draw.style.Color2;
import app.draw.style.Transform;
import app.fonts.render.Formats;
import app.text.buffer.TextBuilder;
import app.xml.XmlElement;

public class SvgWriter {
    private Locale2 locale = new Locale2("en-US");
    private TextBuilder buffer;
    /**
     * Names of started elements still awaiting endTag; the top is the innermost open element.
     */
    private ArrayStack<String> tags;
	public SvgWriter() {
		this(new TextBuilder());
	}
	
	public SvgWriter(final TextBuilder buffer) {
		super();
		this.buffer = buffer;
		this.tags = new ArrayStack<String>();
	}

	public static String escape(final String text) {
		return XmlElement.escape(text);
	}
	
	private void startTag(final String name) {
		this.tags.push(name);
		this.format("<{0}", new Object[]{ name });
	}
	
	public SvgWriter newline() {
		this.raw("\n");
		return this;
	}
	
	public SvgWriter indent(final int depth) {
		for(int i = 0; i < depth; i++) {
			this.raw("\t");
		}
		return this;
	}
	
	public SvgWriter transform(final Transform m) {
		this.separate(true);
		// Writes the six values in SVG matrix(a b c d e f) order.
		this.format("transform=\"matrix({0} {1} {2} {3} {4} {5})\"", m.getM11(), m.getM12(), m.getM21(), m.getM22(), m.getDx(), m.getDy());
		return this;
	}

	public SvgWriter hexColor(final Color2 color) {
		this.format("#{0}{1}{2}", new Object[]{ Formats.toHex2(color.getRed()), Formats.toHex2(color.getGreen()), Formats.toHex2(color.getBlue()) });
		return this;
	}

	public SvgWriter moveTo(final FloatPoint point) {
		// Path commands carry no leading separator; each begins with its command letter, which is
		// enough to delimit it in SVG path data.
		this.format("M{0} {1}", point.getX(), point.getY());
		return this;
	}

	/**
	 * With omitMoveTo true the curve continues from the current path point, so consecutive
	 * segments can share one M command.
	 */
	public SvgWriter curveTo(final FloatPoint point0, final FloatPoint point1, final FloatPoint point2, final FloatPoint point3, boolean omitMoveTo) {
		if(!omitMoveTo) {
			this.moveTo(point0);
		}
		this.format("C {0} {1} {2} {3} {4} {5}", new Object[]{ point1.getX(), point1.getY(), point2.getX(), point2.getY(), point3.getX(), point3.getY() });
		return this;
	}

	public SvgWriter raw(final String text) {
		this.buffer.appendString(text);
		return this;
	}

	public SvgWriter attribute(final String name, final float value) {
		this.separate(true).format("{0}=\"{1}\"", new Object[]{ name, value });
		return this;
	}
	
	public SvgWriter format(final String format, final Object... args) {
		this.buffer.appendFormat(this.locale, format, args);
		return this;
	}

	public SvgWriter separate(boolean onlyIfLastNotWhiteSpace) {
		if(onlyIfLastNotWhiteSpace) {
			// An empty buffer counts as not ending in whitespace, so a space is written even at
			// the very start. For example, after "<g" a space is added, while after "<g " nothing
			// is.
			final boolean flag = (this.buffer.length() == 0) ? false : CharHelper2.isWhiteSpace(this.buffer.charAt((this.buffer.length() - 1)));
			if(flag) {
				return this;
			}
		}
			
		space();
		return this;
	}

	public SvgWriter space() {
		this.raw(" ");
		return this;
	}

	public SvgWriter lineTo(final FloatPoint point) {
		this.format("L{0} {1}", new Object[]{ Float.valueOf(point.getX()), Float.valueOf(point.getY()) });
		return this;
	}

	public SvgWriter text(final String text) {		
		this.raw(SvgWriter.escape(text));
		return this;
	}

	public String getContent() {
		return this.buffer.toString();
	}

	public SvgWriter closeStartTag() {
		this.raw(">");
		return this;
	}

	public SvgWriter endTag() {
		final String pop = this.tags.pop();
		this.format("</{0}>", new Object[]{ pop });
		return this;
	}

	public SvgWriter openGroup() {
		this.startTag("g");
		return this;
	}

	public SvgWriter openText() {
		this.startTag("text");
		return this;
	}
	
	@Override
	public String toString() {
		return this.getContent();
	}

	public StyleBuilder style() {
		return new StyleBuilder(this).open();
	}
}
