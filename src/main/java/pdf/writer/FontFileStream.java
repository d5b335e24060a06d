/*
 * Font file stream written under the /FontFile3 key. Its dictionary carries, as /Subtype, the name
 * given to the constructor, written exactly as passed.
 */
package pdf.writer;

final class FontFileStream extends CidFont
{
	FontFileStream(PdfContext context, String subtype)
	{
		super(context);
		this.subtype = subtype;
	}
	@Override
	final String getSubtype()
	{
		return "/FontFile3";
	}

	private final String subtype;

	@Override
	final void writeExtra(XrefWriter xref)
	{
		xref.writeNameValue("/Subtype", subtype);
	}
}
