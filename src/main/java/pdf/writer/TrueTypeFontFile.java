/*
 * TrueType font program stream written under /FontFile2. writeTo first creates a separate length
 * object holding the content buffer's byte count, because writeExtra refers to it as /Length1.
 * That object is written after the stream itself.
 */
package pdf.writer;

final class TrueTypeFontFile extends CidFont
{
	private PdfLengthEntry fontProgram;

	TrueTypeFontFile(PdfContext context)
	{
		super(context);
	}

	@Override
	final String getSubtype()
	{
		return "/FontFile2";
	}

	@Override
	public final void writeTo(XrefWriter xref)
	{
		this.fontProgram = new PdfLengthEntry(getWriter());
		this.fontProgram.setLength((int)getContentBuffer().getLength());
		super.writeTo(xref);
		this.fontProgram.writeTo(xref);
	}

	@Override
	final void writeExtra(XrefWriter xref)
	{
		xref.writeNameValue("/Length1", this.fontProgram.getReference());
	}
}
