package pdf.writer;

/**
 * Raw value
 */
final class RawValue extends PdfObjectBase
{
    private String value;

    /**
     * Initializes a new instance of the RawValue class.
     * 
     * @param value
     *            The object value.
     */
    RawValue(PdfContext context, String value)
    {
        super(context);
        this.value = value;
    }

    /**
     * Write object data to writer specified.
     * 
     * @param writer
     *            The object writer.
     */
    public final void writeTo(XrefWriter writer)
    {
        // Written verbatim with no escaping, so value must already be valid PDF syntax.
        writer.beginObject(this);
        writer.writeRaw(value);
        writer.endObject();
    }

}
