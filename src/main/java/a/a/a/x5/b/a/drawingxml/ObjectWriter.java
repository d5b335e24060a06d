/*
 * Writes typed values as named entries through a TextWriter over the output stream, formatting
 * numbers and booleans with the context's locale. Scalar values such as numbers, booleans, enums,
 * colors, matrices and float arrays each become a single name/value entry via writeEntry. Compound
 * values open with begin(title), write their parts as nested entries, then flush. writeBrush and
 * writeAction hand the nested content to BrushWriter and to the context's element writer. Byte
 * arrays passed to writeResource, and font data in writeFont, are not written inline: they are
 * registered in the context's resource table and only the returned ResourceId is written.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.DoubleUtil;

final class ObjectWriter {
	
	private app.util.TextWriter stream;
	
	/**
	 * Supplies the locale, the resource table and the writer that resource ids are written
	 * through.
	 */
	private ElementContext context;
	
	public ObjectWriter(ElementContext context, app.io.files.Stream outputStream) {
		this.stream = new app.util.TextWriter(outputStream, true);
		this.context = context;
	}
	
	/**
	 * Only flushes; finish is the method that calls end on the TextWriter.
	 */
	public final void end() {
		this.stream.flush();
	}
	
	public final void begin(String title) {
		this.stream.writeText(title);
	}
	
	public final void writeDouble(String title, double value) {
		// Doubles and floats use the same "r" pattern with context.locale, so the text depends on
		// that locale.
		writeEntry(title, DoubleUtil.formatPattern(value, "r", this.context.locale));
	}
	
	public final void writeFloat(String title, float value) {
		writeEntry(title, FloatOps.format(value, "r", this.context.locale));
	}
	
	/**
	 * CompoundArray and DashPattern are left out when their arrays are null or empty, and the
	 * stroke's brush is nested last.
	 */
	public final void writeStrokeStyle(String title, app.draw.style.DashedStroke strokeStyle) {
		begin(title);
		writeEnum("Alignment", app.draw.style.AlignmentProperty.class, strokeStyle.getCap());
		if ((strokeStyle.getPattern() != null) && (strokeStyle.getPattern().length != 0)) writeFloatArray("CompoundArray", strokeStyle.getPattern());
		writeEnum("DashCap", a.a.a.x5.b.a.paint2.LineEndProperty.class, strokeStyle.getJoin());
		writeFloat("DashOffset", strokeStyle.getOffset());
		if ((strokeStyle.getDashes() != null) && (strokeStyle.getDashes().length != 0)) writeFloatArray("DashPattern", strokeStyle.getDashes());
		writeEnum("DashStyle", a.a.a.x5.b.a.paint2.LineDashProperty.class, strokeStyle.getDashStyle());
		writeEnum("EndCap", a.a.a.x5.b.a.paint2.CapStyle.class, strokeStyle.getAlign());
		writeEnum("LineJoin", a.a.a.x5.b.a.paint2.JoinStyle.class, strokeStyle.getSegment());
		writeFloat("MiterLimit", strokeStyle.getMiterLimit());
		writeEnum("StartCap", a.a.a.x5.b.a.paint2.CapStyle.class, strokeStyle.getMode());
		writeFloat("Width", strokeStyle.getWidth());
		writeBrush("Brush", strokeStyle.getBrush());
		this.stream.flush();
	}
	
	public final void writeBrush(String title, app.draw.style.Brush brush) {
		begin(title);
		new BrushWriter(this.context).writeBrush(brush);
		this.stream.flush();
	}
	
	public final void writeColor(String title, app.draw.style.Color2 color) {
		// A color is written as "#" followed by toHex8 of its ARGB value.
		writeEntry(title, StringUtils2.formatMessage("#{0}", app.fonts.render.Formats.toHex8(color.getArgb())));
	}
	
	public final void writeAction(String title, Node2 node) {
		begin(title);
		this.context.openElement().writeElementTree(node);
		this.stream.flush();
	}
	
	public final void writeDestination(String title, a.a.a.x5.b.a.scene.Clip destination) {
		begin(title);
		writeEnum("JumpType", CheckBoxConverter.class, destination.getType());
		// A page of -1 is not written, and Target is written only when isNonEmpty accepts it.
		if (destination.getPage() != -1) writeInt("Page", destination.getPage());
		if (app.util.BinaryUtils.isNonEmpty(destination.getTarget())) writeEntry("Target", destination.getTarget());
		writeRectangle("ActiveRect", destination.getActiveRect());
		this.stream.flush();
	}
	
	public final void writeRectangle(String title, a.a.a.x5.b.a.paint.FloatRect value) {
		begin(title);
		writeFloat("X", value.getX());
		writeFloat("Y", value.getY());
		writeFloat("Width", value.getWidth());
		writeFloat("Height", value.getHeight());
		this.stream.flush();
	}
	
	public final void writePoint(String title, a.a.a.x5.b.a.paint.FloatPoint value) {
		begin(title);
		writeFloat("X", value.getX());
		writeFloat("Y", value.getY());
		this.stream.flush();
	}
	
	public final void writeEnum(String title, Class t, int value) {
		writeEntry(title, EnumHelper.getName(t, value));
	}
	
	public final void writeString(String title, String value) {
		begin(title);
		writeValue(value);
		this.stream.flush();
	}
	
	public final void writeBoolean(String title, boolean value) {
		writeEntry(title, a.a.a.x5.b.a.array.BooleanHelper.formatBoolean(value, this.context.locale));
	}
	
	public final void writeResource(String title, byte[] resource) {
		begin(title);
		// Only the id returned by the resource table is written, through the context's writer
		// rather than directly to this stream.
		int resId = this.context.getResources().getOrAddId(resource);
		this.context.getWriter().writeInt("ResourceId", resId);
		this.stream.flush();
	}
	
	public final void writeStringArray(String title, String[] values) {
		begin(title);
		String[] strArray = values;
		// Each string is nested as its own "Item" entry in array order; a null array throws on
		// iteration.
		for (String title1 : strArray) {
			writeString("Item", title1);
		}
		this.stream.flush();
	}
	
	public final void finish() {
		this.stream.end();
	}
	
	/**
	 * Calls stream.begin, whereas begin(title) calls writeText.
	 */
	public final void beginArray(String title) {
		this.stream.begin(title);
	}
	
	public final void writeInt(String title, int value) {
		writeEntry(title, IntConversions.formatInt(value, this.context.locale));
	}
	
	public final void writeMatrix(String title, app.draw.style.Transform value) {
		// Writes the six transform components A to F as one space-separated entry.
		writeEntry(title, StringUtils2.formatMessage("{0} {1} {2} {3} {4} {5}", FloatOps.format(value.getA(), "r", this.context.locale), FloatOps.format(value.getB(), "r", this.context.locale), FloatOps.format(value.getC(), "r", this.context.locale), FloatOps.format(value.getD(), "r", this.context.locale), FloatOps.format(value.getE(), "r", this.context.locale), FloatOps.format(value.getF(), "r", this.context.locale)));
	}
	
	public final void writeFont(String title, app.draw.style.TextMetrics font) {
		begin(title);
		writeFloat("SizePoints", font.getSize());
		writeEnum("Style", a.a.a.x5.b.a.paint.ColorConverter.class, font.getStyle());
		writeEntry("FamilyName", font.getFontName());
		writeEnum("Capitals", app.draw.style.FontVariantProperty.class, font.getMode());
		// embeds the font file as a resource
		if (this.context.isFlag()) {
			// The stream is rewound to offset 0 so the whole font is read, and it is disposed in
			// the finally even if reading fails.
			app.io.files.Stream cached = font.getFont().getSource().loadData();
			try {
				cached.seek(0L, 0);
				app.io.files.ByteArraySource ba = a.a.a.x5.b.a.convert.ValueConverter.coerce(cached, app.io.files.ByteArraySource.class);
				// Takes the bytes directly when coerce yields a ByteArraySource, and otherwise
				// reads all of the stream.
				byte[] data = (ba == null ? app.util.BinaryUtils.readAll(cached) : ba.toByteArray());
				int resId = this.context.getResources().getOrAddId(data);
				this.context.getWriter().writeInt("ResourceId", resId);
			}
			finally {
				cached.dispose();
			}
		}
		this.stream.flush();
	}
	
	public final void writeSize(String title, a.a.a.x5.b.a.paint.FloatSize value) {
		begin(title);
		writeFloat("Width", value.getWidth());
		writeFloat("Height", value.getHeight());
		this.stream.flush();
	}
	
	public final void writeEntry(String name, String value) {
		this.stream.writeAttribute(name, value);
	}
	
	public final void writeValue(String value) {
		this.stream.writeAttributeValue(value);
	}
	
	public final void writeFloatArray(String title, float[] floats) {
		app.text.buffer.TextBuilder result = new app.text.buffer.TextBuilder();
		// Values are joined with single spaces and no trailing separator, so three values give two
		// spaces and an empty array gives an empty entry.
		for (int i = 0; i < floats.length; ++i) {
			result.appendString(FloatOps.toText(floats[i], this.context.locale));
			if (i != floats.length - 1) result.appendString(" ");
		}
		writeEntry(title, result.toString());
	}
}
