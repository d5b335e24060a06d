/*
 * Wraps a fixed-size array of encoder parameters that starts full of nulls; getParams returns the
 * array itself, so callers fill its slots in place.
 */
package app.pdf.graphics;

/**
 * The parameters handed to an image encoder. The slots start empty and callers fill them.
 */
public final class ColorOptions
{
    private EncoderParam[] params;

    /** One slot. */
    public ColorOptions()
    {
        this(1);
    }

    public ColorOptions(int count)
    {
        this.params = new EncoderParam[count];
    }

    public final EncoderParam[] getParams()
    {
        return this.params;
    }
}
