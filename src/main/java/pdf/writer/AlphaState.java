package pdf.writer;

/**
 * Alpha value set
 */
final class AlphaState extends PdfObjectBase
{
    private float strokeAlpha = 1.0f;
    private float fillAlpha = 1.0f;

    /**
     * Initializes a new instance of the AlphaState class.
     */
    AlphaState(PdfContext context)
    {
        super(context);
    }

    /**
     * Gets resource key associated.
     * 
     * @return int type of the resource.
     */
    final int resourceType()
    {
        // Resource type 3 keeps these apart from fonts, which use 1.
        return 3;
    }

    /**
     * Write object data to writer specified.
     * 
     * @param writer
     *            The object writer.
     */
    public final void writeTo(XrefWriter writer)
    {
        writer.beginObject(this);
        writer.beginDict();
        writer.writeNameValue("/Type", "/ExtGState");
        // In compressed mode both alphas are always written as 1.0, whatever was set.
        if (this.writer.isCompressed())
        {
            writer.writeNameValue("/CA", "1.0");
            writer.writeNameValue("/ca", "1.0");
        }
        else
        {
            writer.writeNameFloat("/CA", strokeAlpha);
            writer.writeNameFloat("/ca", fillAlpha);
        }
        writer.endDict();
        writer.endObject();
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof AlphaState))
            return false;

        AlphaState other = (AlphaState) obj;
        // Equality compares both alpha values. hashCode combines the same two fields.
        return this.strokeAlpha == other.strokeAlpha
                && this.fillAlpha == other.fillAlpha;
    }

    @Override
    public final int hashCode()
    {
        return Float.floatToIntBits(fillAlpha)
                ^ Float.floatToIntBits(strokeAlpha);
    }

    final void setStrokeAlpha(float value)
    {
        strokeAlpha = value;
    }

    final void setFillAlpha(float value)
    {
        fillAlpha = value;
    }

}
