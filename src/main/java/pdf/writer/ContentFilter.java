package pdf.writer;

/**
 * Content stream filter
 */
abstract class ContentFilter
{
    /**
     * Apply filter to the stream specified.
     * 
     * @param stream
     *            The stream to be filtered.
     * @return Filtered stream.
     */
    abstract app.io.files.Stream apply(app.io.files.Stream stream);

    /**
     * Write filtered stream to writer specified.
     * 
     * @param writer
     *            The content stream writer.
     */
    abstract void write(XrefWriter writer);

}
