package pdf.writer;

/**
 * CID font file
 */
abstract class CidFont extends PdfContentStream
{
    /**
     * Initializes a new instance of the CidFont class.
     */
    protected CidFont(PdfContext context)
    {
        super(context);
    }

    /**
     * The key under which FontDescriptorWriter references this stream.
     */
    abstract String getSubtype();

}
