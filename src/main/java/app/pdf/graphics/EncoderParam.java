/*
 * A key and long value pair for one encoder parameter, both final. Type and count are fixed, since
 * it only ever carries one long.
 */
package app.pdf.graphics;

/**
 * One encoder parameter: a key and a single long value (GDI+ value type 4, Long; count 1).
 */
public final class EncoderParam
{
    private final EncoderParamKey key;
    private final long value;

    public EncoderParam(EncoderParamKey key, long value)
    {
        this.key = key;
        this.value = value;
    }

    public final EncoderParamKey getKey()
    {
        return this.key;
    }

    public final long getValue()
    {
        return this.value;
    }

    /** The value type: 4, a long. */
    public final int getType()
    {
        return 4;
    }

    /** The number of values: one. */
    public final int getCount()
    {
        return 1;
    }
}
