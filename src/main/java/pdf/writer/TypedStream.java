/*
 * Content stream subclass that reports resource type 4 and otherwise behaves as PdfContentStream.
 */
package pdf.writer;

class TypedStream extends PdfContentStream
{
	TypedStream(PdfContext context)
	{
		super(context);
	}

	@Override
	final int resourceType()
	{
		return 4;
	}

}
