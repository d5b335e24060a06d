/*
 * Value with type code 3 that holds width, height and depth ints plus a float scale; copy
 * transfers all four fields into a new instance.
 */
package a.a.a.x5.pdfvalue;

public final class TripleValue extends PdfValue
{

    private int width;
    private int height;
    private int depth;
    /**
     * Read and written through getScale and setScale.
     */
    private float scaleX;

    @Override
    public final int type()
    {
        return 3;
    }

    public final int getWidth()
    {
        return this.width;
    }

    public final int getHeight()
    {
        return this.height;
    }

    public final int getDepth()
    {
        return this.depth;
    }

    public final float getScale()
    {
        return this.scaleX;
    }

    public final void setScale(final float value)
    {
        this.scaleX = value;
    }

    public final void setWidth(final int value)
    {
        this.width = value;
    }

    public final void setHeight(final int value)
    {
        this.height = value;
    }

    public final void setDepth(final int value)
    {
        this.depth = value;
    }

    @Override
    public final Object copy()
    {
        final TripleValue triple = new TripleValue();
        triple.width = this.width;
        triple.height = this.height;
        triple.depth = this.depth;
        triple.scaleX = this.scaleX;
        return triple;
    }
}
