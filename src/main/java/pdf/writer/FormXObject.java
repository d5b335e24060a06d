/*
 * Form XObject stream. setFormData must supply the content bytes before writeTo, which appends
 * them and then lets the base class write the stream. The dictionary adds Type, Subtype, FormType
 * 1, the bounding box and the writer's default form resources.
 */
package pdf.writer;

import a.a.a.x5.b.a.paint.FloatRect;
import app.io.files.ByteArraySource;

final class FormXObject extends TypedStream
{
	public FormXObject(PdfContext context)
	{
		super(context);
	}

	final FloatRect getBBox()
	{
		return this.bbox;
	}

	private FloatRect bbox = FloatRect.EMPTY.copy();

	/**
	 * Copies box into the stored rectangle, replacing what was there before.
	 */
	final void mergeBBox(FloatRect box)
	{
		box.copyTo(this.bbox);
	}

	final ByteArraySource getFormData()
	{
		return this.formData;
	}

	final void setFormData(ByteArraySource value)
	{
		this.formData = value;
	}

	private ByteArraySource formData;

	@Override
	public final void writeTo(XrefWriter xref)
	{
		// formData must already be set; if it is null, this line throws.
		this.writeBytes(this.formData.getBuffer(), 0, (int)this.formData.getLength());
		super.writeTo(xref);
	}

	@Override
	final void writeExtra(XrefWriter xref)
	{
		super.writeExtra(xref);
		xref.writeNameValue("/Type", "/XObject");
		xref.writeNameValue("/Subtype", "/Form");
		xref.writeNameInt("/FormType", 1);
		xref.writeNameRect("/BBox", this.bbox);
		this.writer.getFormState().writeDefaultResources(xref, "/Resources");
	}
}
