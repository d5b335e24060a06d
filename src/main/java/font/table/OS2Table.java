package font.table;

public class OS2Table extends BaseBlock
{
	/**
     * The font metrics.
     */
    private FontSource metrics;
    
    /**
     * Creates a new OS2Table
     * @param item The parent element.
     * @param position The position.
     * @param length The length.
     * @param index The index.
     */
    OS2Table(FontNode item, long position, long length, long index)
    {
        super(item, position, length, index);
    }
    
    /**
     * Handles the fields of the data. 
     * @param reader The font data reader.
     */
    @Override
    final void writeFields(FontDataReader reader)
    {
        super.writeFields(reader);
    }
    
    /**
     * Read fields from the data. 
     * @param reader The font data reader.
     */
    @Override
    final void readFields(FontDataReader reader)
    {
        super.readFields(reader);

        // The base offset is used as an unsigned 32-bit value.
        reader.seek(this.getBaseOffset() & 0xFFFFFFFFL);

        // The metrics source is sized to the base offset before the stream is marked loaded.
        this.metrics = this.getStream().getCharStrings();
        this.metrics.setSize(this.getBaseOffset());

        this.getStream().setLoaded(true);
    }

    /**
     * Gets the metrics header.
     */
    public FontSource getMetrics()
    {
        // Triggers loading on first access, so metrics is filled before it is returned.
        this.ensureLoaded();
        return this.metrics;
    }
}
